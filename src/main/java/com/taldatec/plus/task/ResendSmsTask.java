package com.taldatec.plus.task;

import java.util.HashMap;
import java.util.Map;

import com.taldatec.plus.error.PayException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server to resend an SMS code for the given sequence number and reduces the reply to
 * true or a thrown PayException, which BaseRequestTask stores in the TaskResult. onPostExecute
 * routes through deliverResult, so a subclass can override delivery; by default it only calls
 * AsyncTask's own onPostExecute.
 */
public class ResendSmsTask extends BaseRequestTask {

	@Override
	protected final Object parseResponse(String response) throws PayException {
		return checkResponse(response);
	}

    private static Boolean checkResponse(String response) throws PayException {
        try {
            JSONObject json = new JSONObject(response);
            checkResult(json);
        } catch (JSONException e) {
            throw PayException.parseError();
        }
        return true;
    }

	@Override
	protected void onPostExecute(TaskResult result) {
		deliverResult(result);
	}

	protected void deliverResult(TaskResult data) {
		super.onPostExecute(data);
	}

	public final void resend(String smsSeqno) {
		Map<String, String> tmp = new HashMap<String, String>();
		tmp.put("apiName", "MOBO_PLUS_MOACCT_RESEND");
		tmp.put("smNo", smsSeqno);
		super.execute(tmp);
	}
}
