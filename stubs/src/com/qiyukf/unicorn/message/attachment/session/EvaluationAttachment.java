// Stand-in for the customer-service SDK (not served by any registry): com.qiyukf.unicorn.message.attachment.session.EvaluationAttachment (a message kind the SDK registers; no members used).
package com.qiyukf.unicorn.message.attachment.session;

public class EvaluationAttachment extends com.qiyukf.unicorn.message.attachment.evaluation.EvaluationAttachment {
}
