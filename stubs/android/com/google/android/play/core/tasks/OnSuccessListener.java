// Stand-in for Play Core (not rebuilt here): success callback of a Play Core Task.
package com.google.android.play.core.tasks;

public interface OnSuccessListener<ResultT> {
    void onSuccess(ResultT result);
}
