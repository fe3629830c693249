/*
 * Holds one list entry with id, sms and url strings and a selection flag. The strings start empty
 * rather than null, and ViewPagerAdapter_image loads the sms value as the image location.
 */
package com.telsaro.ganpatisongs;

public class model {
     public String id="";
    public String sms="";
     public String url="";

    boolean isselected=false;
    public void setIsselected(boolean isselected)
    {
        this.isselected=isselected;
    }
    public void setUrl(String url) {
        this.url=url;
    }
    public String getUrl()
    {
        return url;
    }

    public String getId()
    {
        return id;
    }

    public String getSms()
    {
        return sms;
    }
    public void setId(String id)
    {
        this.id=id;
    }
    public void setSms(String sms)
    {
        this.sms=sms;
    }

}
