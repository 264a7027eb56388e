/*
 * Runs iFlytek speech dictation through its recognizer dialog and delivers the recognized text,
 * either appended to an EditText or passed to an OnVoiceListener. A start call resets the stored
 * results, applies parameters to the recognizer, then shows the dialog. Each result the dialog
 * returns is parsed from JSON into plain text by parseIatResult and routed by printResult to
 * whichever targets are set. stop cancels and destroys the recognizer.
 */
package com.fenvatec.customrecruter.base.manager;

import android.content.Context;
import android.widget.EditText;
import android.widget.Toast;

import com.fenvatec.customrecruter.base.constants.Constants;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class VoiceManager implements InitListener {
    private OnVoiceListener mOnVoiceListener;
    private EditText mEditText;

    private Context mContext;
    private SpeechRecognizer mIat;
    private RecognizerDialog mIatDialog;
    private String mEngineType = SpeechConstant.TYPE_CLOUD;
    /**
     * Keyed by the result's sn field; printResult clears it before each insert, so it never holds
     * more than one segment.
     */
    private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();

    public VoiceManager(Context context) {
        mContext = context;
        mIat = SpeechRecognizer.createRecognizer(mContext, this);
        mIatDialog = new RecognizerDialog(mContext, this);
    }

    @Override
    public void onInit(int i) {
        // Any non-success code from initialising the recognizer or the dialog only shows a toast,
        // and both objects are kept.
        if (i != ErrorCode.SUCCESS) {
            Toast.makeText(mContext, "初始化监听器失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Earlier targets stay assigned: an OnVoiceListener set before keeps receiving results
     * alongside this EditText, and the reverse holds for the other start method.
     */
    public void start(EditText editText, boolean hasBiaoDian) {
        mEditText = editText;
        mIatResults.clear();
        setParam(hasBiaoDian);
        mIatDialog.setListener(new RecognizerDialogListener() {
            @Override
            public void onResult(RecognizerResult recognizerResult, boolean b) {
                printResult(recognizerResult);
            }

            @Override
            public void onError(SpeechError speechError) {
                Toast.makeText(mContext, speechError.getPlainDescription(true), Toast.LENGTH_SHORT).show();
            }
        });
        mIatDialog.show();
        Toast.makeText(mContext, "请开始讲话", Toast.LENGTH_SHORT).show();
    }

    public void start(OnVoiceListener onVoiceListener, boolean hasBiaoDian) {
        mOnVoiceListener = onVoiceListener;
        mIatResults.clear();
        setParam(hasBiaoDian);
        mIatDialog.setListener(new RecognizerDialogListener() {
            @Override
            public void onResult(RecognizerResult recognizerResult, boolean b) {
                printResult(recognizerResult);
            }

            @Override
            public void onError(SpeechError speechError) {
                Toast.makeText(mContext, speechError.getPlainDescription(true), Toast.LENGTH_SHORT).show();
            }
        });
        mIatDialog.show();
        Toast.makeText(mContext, "请开始讲话", Toast.LENGTH_SHORT).show();
    }

    public void stop() {
        mIat.cancel();
        mIat.destroy();
    }

    public void setParam(boolean hasBiaoDian) {
        mIat.setParameter(SpeechConstant.PARAMS, null);
        mIat.setParameter(SpeechConstant.ENGINE_TYPE, mEngineType);
        mIat.setParameter(SpeechConstant.RESULT_TYPE, "json");

        // lag is fixed to mandarin, so the else branch always runs and sets the Chinese language
        // with the mandarin accent.
        String lag = "mandarin";
        if (lag.equals("en_us")) {
            mIat.setParameter(SpeechConstant.LANGUAGE, "en_us");
        } else {
            mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
            mIat.setParameter(SpeechConstant.ACCENT, lag);
        }

        // Values are strings in milliseconds: 4000 for the silence allowed before speech starts
        // and 1000 for the silence that ends it.
        mIat.setParameter(SpeechConstant.VAD_BOS, "4000");
        mIat.setParameter(SpeechConstant.VAD_EOS, "1000");
        mIat.setParameter(SpeechConstant.ASR_PTT, hasBiaoDian ? "1" : "0");

        mIat.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
        mIat.setParameter(SpeechConstant.ASR_AUDIO_PATH, Constants.EXTERNAL_AUDIO_PATH);
        mIat.setParameter(SpeechConstant.ASR_DWA, "0");
    }

    private void printResult(RecognizerResult results) {
        String text = parseIatResult(results.getResultString());

        // sn stays null if the result string is not valid JSON; the text is then stored under a
        // null key, which the LinkedHashMap permits.
        String sn = null;
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mIatResults.clear();
        mIatResults.put(sn, text);

        StringBuffer resultBuffer;
        if (mEditText != null) {
            // The EditText keeps what was already typed and gets the new segment appended, with
            // the cursor moved to the end.
            resultBuffer = new StringBuffer(mEditText.getText().toString());
            for (String key : mIatResults.keySet()) {
                resultBuffer.append(mIatResults.get(key));
            }
            mEditText.setText(resultBuffer.toString());
            mEditText.setSelection(mEditText.length());
        }

        if (mOnVoiceListener != null) {
            // The listener receives only the latest segment, not the accumulated text.
            resultBuffer = new StringBuffer();
            for (String key : mIatResults.keySet()) {
                resultBuffer.append(mIatResults.get(key));
            }
            mOnVoiceListener.voice(resultBuffer.toString());
        }
    }

    /**
     * Joins the first candidate word of each entry in ws; for example, ws holding cw lists whose
     * first w values are ab and c yields abc. On any parse error, the words gathered so far are
     * returned, which may be none.
     */
    private String parseIatResult(String json) {
        StringBuffer ret = new StringBuffer();
        try {
            JSONTokener tokener = new JSONTokener(json);
            JSONObject joResult = new JSONObject(tokener);

            JSONArray words = joResult.getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                // 转写结果词，默认使用第一个结果
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                JSONObject obj = items.getJSONObject(0);
                ret.append(obj.getString("w"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret.toString();
    }

    /**
     * Sets the listener without starting a session; passing null stops delivery to a listener.
     */
    public void setOnVoiceListener(OnVoiceListener onVoiceListener) {
        mOnVoiceListener = onVoiceListener;
    }

    public interface OnVoiceListener {
        void voice(String s);
    }
}
