// Stand-in for Play Core (not rebuilt here): completion callback of a Play Core Task.
package com.google.android.play.core.tasks;

public interface OnCompleteListener<ResultT> {
    void onComplete(Task<ResultT> task);
}
