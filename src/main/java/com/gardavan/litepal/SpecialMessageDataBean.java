package com.gardavan.litepal;

import com.gardavan.util.JsonUtil;

import org.litepal.crud.DataSupport;

import java.util.List;

/**
 * LitePal model: the answer choices of a question message of the given type from user toId,
 * kept as one JSON array column until one is picked.
 */
public class SpecialMessageDataBean extends DataSupport {

    private String toId;
    private String type;
    private String jsonAnswer;

    public void setToId(String toId) {
        this.toId = toId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<String> getJsonAnswer() {
        return JsonUtil.fromJsonList(jsonAnswer, String.class);
    }

    public void setJsonAnswer(List<String> answers) {
        jsonAnswer = JsonUtil.toJson(answers);
    }
}
