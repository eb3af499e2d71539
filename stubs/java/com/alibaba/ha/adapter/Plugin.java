// Stand-in for the AliHa crash-reporting SDK's plug-in names.
package com.alibaba.ha.adapter;

public enum Plugin {
    tlog
}
