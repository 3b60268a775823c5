/*
 * Holds shared integer codes and event-category labels for the app. Values repeat between groups:
 * 1 is at once a platform, a role, a login type, a sender and a request or result code. A code
 * therefore only has meaning together with the field or call it is passed to.
 */
package com.prilaria.eventdesire.constant;

public class Constants {

    public static final int ANDROID = 1;
    public static final int IOS = 2;

    public static final int GALLERY_REQUEST = 102;                                  //Constants
    public static final int CAMERA_REQUEST = 101;

    public static final int STUDIO_TYPE = 1;                                     //Role Constants
    public static final int FREELANCER_TYPE = 2;
    /**
     * ENDUSER_TYPE is the value ContactUsFragment sends as the user_type field of its contact
     * post.
     */
    public static final int ENDUSER_TYPE =3 ;

    public static final int FB_LOGIN_TYPE = 1;                                    //LOGIN TYPE
    public static final int GOOGLE_LOGIN_TYPE = 2;
    public static final int MANAUAL_LOGIN_TYPE = 3;

    public static final int SEND_BY_ENDUSER = 1;                                   //SEND BY
    public static final int SEND_BY_STUDIO = 6;

    /**
     * The event status codes are not declared in numeric order (2, 4, 3, 5), so compare against
     * the named constants instead of by position.
     */
    public static final int ACCEPT_BY_STUDIO = 2;                                   //STATUS OF EVENT
    public static final int DECLAIN_EVENT = 4;
    public static final int PROCESS_EVENT = 3;
    public static final int COMPLETE_EVENT = 5;

    public static final int RESULT_ACCEPT_BY_ENDUSER = 11;                              //RESULT CODE
    public static final int RESULT_DECLAIN_BY_ENDUSER = 12;

    public static final int RESULT_STAGE1_PAYMENT = 21;                                 //RESULT STAGES(PAYMENT)
    public static final int RESULT_STAGE2_PAYMENT = 22;
    public static final int RESULT_STAGE3_PAYMENT = 23;

    public static final int REQUEST_VIEW_STUDIO = 1;

    public static final int RESULT_REQUEST_SEND = 1;
    public static final int RESULT_ACCEPT = 2;

    /**
     * These labels are exact text with spaces and capitals, such as "Pre Wedding", so an equality
     * check must match that text.
     */
    public static final String WEDDING = "Wedding";
    public static final String MATERNITY = "Maternity";
    public static final String PREWEDDING = "Pre Wedding";
    public static final String ENGAGEMENT = "Engagement";
    public static final String KIDS = "Kids";
    public static final String BIRTHDAY = "Birthday";
}
