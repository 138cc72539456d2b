/*
 * Plain JVM tests cover three pieces of app logic with no screens: turning HTTP responses into
 * models through OneModelCallBack, getting raw field text with JsonUtils, and building a month of
 * Day cells with CalendarUtils. parse builds an OkHttp response by hand and passes it straight to
 * parseNetworkResponse, so no network is used.
 */
package com.dalberel.doctor;

import com.dalberel.doctor.base.calendar.CalendarUtils;
import com.dalberel.doctor.base.calendar.Day;
import com.dalberel.doctor.base.callback.OneModelCallBack;
import com.dalberel.doctor.base.model.BaseOneModel;
import com.dalberel.doctor.entity.DoctorData;
import com.dalberel.doctor.entity.HttpResult;
import com.dalberel.doctor.entity.TxtPhoneData;
import com.dalberel.doctor.utils.JsonUtils;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class RulesTest extends AppTestCase {

    /**
     * The anonymous callback only provides the model class through getModel. onResponse is empty
     * because parseNetworkResponse is called directly and never goes through the normal delivery
     * path.
     */
    private static <T extends BaseOneModel> T parse(final Class<T> type, int status, String body) throws Exception {
        Response response = new Response.Builder().request(new Request.Builder().url("http://127.0.0.1/").build())
                .protocol(Protocol.HTTP_1_1).code(status).message("status")
                .body(ResponseBody.create(MediaType.get("application/json"), body)).build();
        return new OneModelCallBack<T>() {
            @Override
            public void onResponse(T response) {
            }

            @Override
            public Class<T> getModel() {
                return type;
            }
        }.parseNetworkResponse(response);
    }

    @Test
    public void callersSeeTheCodeOfFailedAnswers() throws Exception {
        // A non-2xx status with an empty body must still give a model whose code is the HTTP
        // status, for each model type.
        assertEquals(500, parse(HttpResult.class, 500, "").code);
        assertEquals(404, parse(DoctorData.class, 404, "").code);
        assertEquals(502, parse(TxtPhoneData.class, 502, "").code);
        HttpResult result = parse(HttpResult.class, 200, "{\"code\":99,\"msg\":\"no\",\"obj\":null}");
        assertEquals(99, result.code);
        assertEquals("no", result.msg);
        // The nested obj.list and hasNextPage fields must fill TxtPhoneData's objEntity.
        TxtPhoneData page = parse(TxtPhoneData.class, 200,
                "{\"code\":0,\"msg\":\"\",\"obj\":{\"list\":[{\"consultId\":\"1\"}],\"hasNextPage\":true}}");
        assertEquals("1", page.objEntity.list.get(0).consultId);
        assertTrue(page.objEntity.hasNextPage);
    }

    @Test
    public void fieldValuesAreRawTextOrNull() {
        // Strings come back without their quotes. Numbers, booleans, objects and arrays come back
        // as their raw JSON text.
        String json = "{\"s\":\"a\",\"n\":12,\"b\":true,\"o\":{\"k\":1},\"a\":[1,2],\"z\":null}";
        assertEquals("a", JsonUtils.getFieldValue(json, "s"));
        assertEquals("12", JsonUtils.getFieldValue(json, "n"));
        assertEquals("true", JsonUtils.getFieldValue(json, "b"));
        assertEquals("{\"k\":1}", JsonUtils.getFieldValue(json, "o"));
        assertEquals("[1,2]", JsonUtils.getFieldValue(json, "a"));
        // A JSON null, a missing key, a bare number, a top-level array and null input all give
        // null.
        assertNull(JsonUtils.getFieldValue(json, "z"));
        assertNull(JsonUtils.getFieldValue(json, "missing"));
        assertNull(JsonUtils.getFieldValue("4008001234", "status"));
        assertNull(JsonUtils.getFieldValue("[{\"status\":1}]", "status"));
        assertNull(JsonUtils.getFieldValue(null, "status"));
    }

    @Test
    public void monthGridPadsToTheFirstAndTypesTheNextDays() {
        Calendar today = Calendar.getInstance();
        Calendar later = (Calendar) today.clone();
        later.add(Calendar.DAY_OF_MONTH, 1);
        String tomorrow = new SimpleDateFormat("yyyy-MM-dd").format(later.getTime());
        // The second argument is how many days from today are typed, and the dates are separated
        // by '#'. Only tomorrow falls in range, so only that cell may be clickable.
        List<Day> days = CalendarUtils.getDaysOfMonth(today, 3, "2000-01-01#" + tomorrow + "#");
        Calendar first = (Calendar) today.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // Blank cells fill the week before the 1st, starting from Sunday. A month whose 1st is a
        // Saturday has DAY_OF_WEEK 7 and so 6 blanks.
        int pad = first.get(Calendar.DAY_OF_WEEK) - 1;
        assertEquals(pad + today.getActualMaximum(Calendar.DAY_OF_MONTH), days.size());
        for (int i = 0; i < days.size(); i++) {
            Day day = days.get(i);
            // offset is the cell's day minus today. If today is the 15th with 6 blanks, cell 20
            // has day 15 and offset 0, which is TODAY. On the last day of a month no cell has
            // offset 1, so no cell is clickable.
            int offset = i - pad + 1 - today.get(Calendar.DAY_OF_MONTH);
            Day.DayType expected = i < pad || offset < 0 || offset > 2 ? Day.DayType.NOT_ENABLE
                    : new Day.DayType[]{Day.DayType.TODAY, Day.DayType.TOMORROW, Day.DayType.T_D_A_T}[offset];
            assertEquals(i < pad ? "" : String.valueOf(i - pad + 1), day.getName());
            assertEquals("cell " + i, expected, day.getType());
            assertEquals(i >= pad && offset == 1, day.isOnClick);
        }
    }
}
