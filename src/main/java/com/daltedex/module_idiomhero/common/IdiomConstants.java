/*
 * Fixed addresses of the privacy and user policy pages and of the feedback mailbox.
 */
package com.daltedex.module_idiomhero.common;

public class IdiomConstants {
    public static final String PRIVACY_URL = "https://idiomhero.example/privacy.html";
    public static final String USER_POLICY_URL = "https://idiomhero.example/user_policy.html";
    public static final String FEEDBACK_EMAIL = "feedback@idiomhero.example";
}
