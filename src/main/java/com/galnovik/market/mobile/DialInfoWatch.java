/*
 * Describes one watch face entry held by the dial cache: its id, type, package, class, thumbnail
 * path and flags. Equality and hashing use clockId alone, so a hashed collection keeps one entry
 * per face id.
 */
package com.galnovik.market.mobile;

public final class DialInfoWatch
{
    public Boolean isApk;
    public Boolean isSelect;
    public Boolean isSystemApk;
    public String clockClass;
    public String clockId;
    public String clockPackage;
    public String clockType;
    public String thumbnailPath;

    @Override
    public final boolean equals(final Object o) {
        boolean b = true;
        if (this == o) {
            b = true;
            return b;
        }
        if (o == null) {
            b = false;
            return b;
        }
        if (this.getClass() != o.getClass()) {
            b = false;
            return b;
        }
        final DialInfoWatch dialInfoWatch = (DialInfoWatch)o;
        // Two faces with null ids are equal; a null id never equals a non-null one.
        if (this.clockId == null) {
            if (dialInfoWatch.clockId != null) {
                b = false;
                return b;
            }
        }
        else if (!this.clockId.equals(dialInfoWatch.clockId)) {
            b = false;
            return b;
        }
        return b;
    }


    @Override
    public final int hashCode() {
        int n = 0;
        if (this.clockId != null) {
            n = this.clockId.hashCode();
        }
        // Matches equals: a null clockId hashes to 31, otherwise the id's hash plus 31.
        return n + 31;
    }

    @Override
    public final String toString()
    {
        // The Boolean flags may be null and then print as null.
        return "DialInfoWatch [clock_type=" + this.clockType + ", clock_id=" + this.clockId + ", clock_package=" + this.clockPackage + ", clock_class=" + this.clockClass + ", clock_thumbnail_path=" + this.thumbnailPath + ", clock_is_apk=" + this.isApk + ", clock_is_system_apk=" + this.isSystemApk + ", clock_is_select=" + this.isSelect + "]";
    }
}
