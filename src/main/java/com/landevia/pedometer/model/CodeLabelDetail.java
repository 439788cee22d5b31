/*
 * Holds three string fields, code, label and detail, all null until assigned.
 */
package com.landevia.pedometer.model;

public final class CodeLabelDetail {
    public String code;
    public String detail;
    public String label;
}
