/*
 * Forwards the outcome of a code webservice call to the UnlockManager singleton. Success passes
 * the response's code and offer to onCodeSuccess; failure passes the code, reason and error info
 * unchanged to onCodeFailure.
 */
package com.batch.android.webservice.callback;

import com.batch.android.CodeErrorInfo;
import com.batch.android.FailReason;
import com.batch.android.unlock.UnlockManager;
import com.batch.android.webservice.callback.CodeListener;
import com.batch.android.webservice.callback.CodeResponse;

public final class CodeCallback implements CodeListener
{
    @Override
    public void onSuccess(CodeResponse results)
    {
        UnlockManager.getInstance().onCodeSuccess(results.code, results.offer);
    }

    @Override
    public void onFailure(String code, FailReason reason, CodeErrorInfo error)
    {
        UnlockManager.getInstance().onCodeFailure(code, reason, error);
    }
}
