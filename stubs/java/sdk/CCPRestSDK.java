// Stand-in for the Cloopen REST SDK's CCPRestSDK: checks the set-up and the numbers of a callback
// request and answers as the service would, without any network call.
package sdk;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

public class CCPRestSDK {

    public static final String STATUS_OK = "000000";
    public static final String STATUS_NOT_INITIALISED = "172001";
    public static final String STATUS_MISSING_NUMBER = "172002";
    public static final String STATUS_MISSING_APP_ID = "172003";
    public static final String STATUS_MISSING_SUB_ACCOUNT = "172004";

    private String mServerIP;
    private String mServerPort;
    private String mAppId;
    private String mSubAccountSid;
    private String mSubAccountToken;

    public void init(String serverIP, String serverPort) {
        mServerIP = serverIP;
        mServerPort = serverPort;
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }

    public void setSubAccount(String subAccountSid, String subAccountToken) {
        mSubAccountSid = subAccountSid;
        mSubAccountToken = subAccountToken;
    }

    /**
     * Only from and to are read; the other twelve arguments, which the real SDK sends on to the
     * service, are ignored.
     */
    public HashMap<String, Object> callback(String from, String to, String customerSerNum, String fromSerNum,
                                            String promptTone, String alwaysPlay, String terminalDtmf,
                                            String userData, String maxCallTime, String hangupCdrUrl,
                                            String needBothCdr, String needRecord, String countDownTime,
                                            String countDownPrompt) {
        if (isEmpty(mServerIP) || isEmpty(mServerPort)) {
            return failure(STATUS_NOT_INITIALISED, "server address or port not set, call init first");
        }
        if (isEmpty(mAppId)) {
            return failure(STATUS_MISSING_APP_ID, "app id not set");
        }
        if (isEmpty(mSubAccountSid) || isEmpty(mSubAccountToken)) {
            return failure(STATUS_MISSING_SUB_ACCOUNT, "sub account sid or token not set");
        }
        if (isEmpty(from) || isEmpty(to)) {
            return failure(STATUS_MISSING_NUMBER, "caller or called number is empty");
        }

        // Success comes back with a random callSid, and no call is actually placed between the two
        // numbers.
        HashMap<String, Object> callBack = new HashMap<>();
        callBack.put("callSid", UUID.randomUUID().toString().replace("-", ""));
        callBack.put("from", from);
        callBack.put("to", to);
        callBack.put("dateCreated", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));

        HashMap<String, Object> data = new HashMap<>();
        data.put("CallBack", callBack);

        HashMap<String, Object> result = new HashMap<>();
        result.put("statusCode", STATUS_OK);
        result.put("data", data);
        return result;
    }

    private static HashMap<String, Object> failure(String statusCode, String statusMsg) {
        HashMap<String, Object> result = new HashMap<>();
        result.put("statusCode", statusCode);
        result.put("statusMsg", statusMsg);
        return result;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
