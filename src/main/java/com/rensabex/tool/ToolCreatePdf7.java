/*
 * Plain holder of string values and one int, all kept in public fields; the strings start as null
 * and lgetype as 0. Each field has a lowercase getter that returns it unchanged, and there are no
 * setters, so callers must assign the fields directly before reading them back.
 */
package com.rensabex.tool;

public class ToolCreatePdf7 {

    public String filepath;
    public String user;
    public String title;
    public String model;
    public String license;
    public String mileage;
    public String message;

    public String headerfile;
    public String footerfile;
    public String logofile;

    /**
     * There are eight separate pic fields rather than an array, so code that handles all of them
     * has to name each one.
     */
    public String pic1;
    public String pic2;
    public String pic3;
    public String pic4;
    public String pic5;
    public String pic6;
    public String pic7;
    public String pic8;

    public String modelbox;
    public String licensebox;
    /**
     * mileagebox and mileageendbox are separate fields with separate getters and can hold
     * different values.
     */
    public String mileagebox; //标记里程数
    public String mileageendbox;    //标记里程数
    public String beforebox;
    public String afterbox;
    public String messagebox;
    public String userbox;

    public String getfilepath()
    {
        return this.filepath;
    }

    public String gettitle()
    {
        return this.title;
    }

    public String getmodel()
    {
        return this.model;
    }

    public String getlicense()
    {
        return this.license;
    }

    public String getmileage()
    {
        return this.mileage;
    }

    public String getmessage()
    {
        return this.message;
    }

    public String getheaderfile()
    {
        return this.headerfile;
    }

    public String getfooterfile()
    {
        return this.footerfile;
    }

    public String getlogofile()
    {
        return this.logofile;
    }

    public String getpic1()
    {
        return this.pic1;
    }

    public String getpic2()
    {
        return this.pic2;
    }

    public String getpic3()
    {
        return this.pic3;
    }

    public String getpic4()
    {
        return this.pic4;
    }

    public String getpic5()
    {
        return this.pic5;
    }

    public String getpic6()
    {
        return this.pic6;
    }

    public String getpic7()
    {
        return this.pic7;
    }

    public String getpic8()
    {
        return this.pic8;
    }

    public String getmodelbox()
    {
        return this.modelbox;
    }

    public String getlicensebox()
    {
        return this.licensebox;
    }

    public String getmileagebox()
    {
        return this.mileagebox;
    }

    public String getmileageendbox()
    {
        return this.mileageendbox;
    }

    public String getbeforebox()
    {
        return this.beforebox;
    }

    public String getafterbox()
    {
        return this.afterbox;
    }

    public String getmessagebox()
    {
        return this.messagebox;
    }

    public String getuserbox()
    {
        return this.userbox;
    }

    public String getuser()
    {
        return this.user;
    }

    /**
     * Reads lgetype, which is declared below this method; Java lets a method refer to a field
     * declared later in the class.
     */
    public int getlgetype()
    {
        return this.lgetype;
    }

    /**
     * Unlike the String fields, lgetype has an explicit initial value, 0, which is also what an
     * int field gets by default.
     */
    public int lgetype = 0;

}
