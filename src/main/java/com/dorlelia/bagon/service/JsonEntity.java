/*
 * Request body that serializes a JSON object as UTF-8 text and always reports application/json as
 * its content type.
 */
package com.dorlelia.bagon.service;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.json.JSONObject;

public final class JsonEntity extends StringEntity {

    /**
     * ctor
     *
     * @param json the json object
     */
    public JsonEntity(final JSONObject json) throws UnsupportedEncodingException {
        super(json.toString(), "UTF-8");

    }

    /**
     * The returned header carries no charset parameter even though the body is encoded as UTF-8.
     */
    @Override
    public final Header getContentType() {
        return new BasicHeader("Content-Type",
                "application/json");
    }
}
