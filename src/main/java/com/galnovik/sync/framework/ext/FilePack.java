/*
 * The result of receiving a file: the identifier and the File written in the app's files
 * directory, stored under the FILE_IDENTIFIER and FILE_FILE tags. FilePackBuilder.build creates
 * it.
 */
package com.galnovik.sync.framework.ext;

import com.galnovik.sync.framework.data.Pack;

import java.io.File;

public class FilePack extends Pack {
    
    private static final long serialVersionUID = 7303960888806524518L;

    public FilePack(String module) {
        super(module);
    }
    
    public File getFile() {
        return (File) get(Const.FILE_FILE);
    }
    
    public String getIdentifier() {
        return (String) get(Const.FILE_IDENTIFIER);
    }
    
    public void setFile(File file) {
        put(Const.FILE_FILE, file);
    }
    
    public void setIdentifier(String identifier) {
        put(Const.FILE_IDENTIFIER, identifier);
    }
}
