// Stand-in for Huawei HMS (not served): the success listener of an HMS task.
package com.huawei.hmf.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
