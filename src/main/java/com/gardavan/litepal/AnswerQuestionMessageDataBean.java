package com.gardavan.litepal;

import org.litepal.crud.DataSupport;

/**
 * LitePal table that the app only empties, on logout; nothing in the app writes it.
 */
public class AnswerQuestionMessageDataBean extends DataSupport {
}
