// Stand-in for Huawei HMS (not served): the failure listener of an HMS task.
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
