/*
 * Update-check result: new version name and code, change log, download URL, size and a force flag.
 */
package com.garrolia.library.entries;

public class CheckVersionResponse {
    public String newVersionName;
    public int newVersionCode;
    public String upgradeLog;
    public String downloadUrl;
    public String fileSize;
    public boolean isForceUpgrade;

    @Override
    public String toString() {
        // fileSize is a String and printed quoted, and newVersionCode is quoted as well even
        // though it is an int.
        return "CheckVersionResponse{" +
                "newVersionName='" + newVersionName + '\'' +
                ", newVersionCode='" + newVersionCode + '\'' +
                ", upgradeLog='" + upgradeLog + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", fileSize='" + fileSize + '\'' +
                ", isForceUpgrade=" + isForceUpgrade +
                '}';
    }
}
