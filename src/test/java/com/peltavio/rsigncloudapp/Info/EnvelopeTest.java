/*
 * Checks that the request and reply envelope classes map to the JSON the server uses when read and
 * written with Gson. A reply's body is a JSON string inside the envelope, so it is read in two
 * passes: the envelope first, then the body string. A request envelope must serialize its head
 * fields and body string under the expected keys.
 */
package com.peltavio.rsigncloudapp.Info;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;

public class EnvelopeTest {

    /** A BIZ.APPLYMOBILECERT reply read as the certificate screens read it: envelope, then body. */
    @Test
    public void effectiveTimeReplyYieldsItsOperations() {
        // The body value is an escaped JSON string, not a nested object, so the first parse yields
        // it as plain text.
        String reply = "{\"head\":{\"code\":\"0000\",\"message\":\"ok\",\"safety\":null},"
                + "\"body\":\"{\\\"operation\\\":[{\\\"operationType\\\":\\\"2\\\",\\\"certificateType\\\":\\\"1\\\","
                + "\\\"idCard\\\":\\\"110101199001011234\\\",\\\"name\\\":\\\"Li\\\",\\\"beginTime\\\":\\\"2026-12-15\\\","
                + "\\\"endTime\\\":\\\"2027-12-15\\\",\\\"serialNumber\\\":\\\"5F01\\\",\\\"cn\\\":\\\"Li\\\"}]}\"}";
        Gson gson = new Gson();

        EffectiveTimeInfo info = gson.fromJson(reply, EffectiveTimeInfo.class);
        assertEquals("0000", info.getHead().getCode());
        // The second parse reads that body text into the operation list, and the first operation
        // is checked field by field.
        EffectiveTimeDataInfo.OperationBean operation =
                gson.fromJson(info.getBody(), EffectiveTimeDataInfo.class).getOperation().get(0);

        assertEquals("2", operation.getOperationType());
        assertEquals("1", operation.getCertificateType());
        assertEquals("110101199001011234", operation.getIdCard());
        assertEquals("2027-12-15", operation.getEndTime());
        assertEquals("5F01", operation.getSerialNumber());
    }

    /** A request envelope goes out with the head and body it inherits, under the keys the server reads. */
    @Test
    public void requestEnvelopeSendsHeadAndBody() {
        RequestDeleteCertificateInfo request = new RequestDeleteCertificateInfo();
        // The head takes the business code, a system id, the unit and a safety block of two empty
        // strings.
        request.setHead(new RequestEffectiveTimeInfo.HeadBean("BIZ.DELREMOTEMOBILECER", "YOUR_SYS_ID", "RSYZ",
                new RequestEffectiveTimeInfo.HeadBean.SafetyBean("", "")));
        request.setBody("{\"aid\":\"7\"}");

        JsonObject json = new Gson().toJsonTree(request).getAsJsonObject();

        assertEquals("BIZ.DELREMOTEMOBILECER", json.getAsJsonObject("head").get("bizCode").getAsString());
        assertEquals("RSYZ", json.getAsJsonObject("head").get("unit").getAsString());
        // The body is written as a string, exactly as set, not as a nested JSON object.
        assertEquals("{\"aid\":\"7\"}", json.get("body").getAsString());
    }
}
