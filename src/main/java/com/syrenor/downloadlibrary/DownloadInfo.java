package com.syrenor.downloadlibrary;

import java.io.Serializable;

/** A download's state as handed to listeners and statistic callbacks; mStatus is the raw row status. */
public class DownloadInfo implements Serializable {
    public long mId;
    public int mStatus;
    public long mCurrentByte;
    public long mTotalByte;
    public int mControl;
    public String mFailedMsg;
    public String mFileName;
}
