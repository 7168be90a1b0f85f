/*
 * Shared int identifiers, one per menu entry or message kind, read by code that switches on them.
 * The values are all distinct: ID_MY_CONTACT is -1 and the rest run from 1 to 18, with no 0.
 */
package com.elladex.calender.consts;

public interface SlidingMenuConster {
    public int ID_MY_CONTACT = -1;
    public int ID_MY_CIRCLE = 1;
    public int ID_MY_CHECKLIST = 2;
    public int ID_MY_CHECKLIST_TEMPLATE = 3;
    public int ID_HELP_README = 4;
    public int ID_FEEDBACK = 5;
    public int ID_ABOUT_US = 6;
    public int ID_SYSTEM_SETTING = 7;
    public int ID_CHECK_UPDATE = 8;
    public int ID_LOGIN = 9;
    public int ID_SHARE = 10;
    public int ID_CLOSE_APP = 11;
    public int VIEWMESSAGE_NAMECHANGED = 12;
    public int ID_RECEIVER_MISSIONS = 13;
    public int ID_REFRESH_RECEIVER_MISSIONS = 14;
    public int ID_SETTING = 15;
    public int ID_MY_HOME = 16;
    public int ID_RECEIVING_TASK = 17;
    public int ID_MSG_CONTENT = 18;
}
