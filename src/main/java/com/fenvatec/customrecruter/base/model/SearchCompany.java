/*
 * Describes a company with an id, a name, an address, a content text and a four-level place
 * hierarchy in which each level has an int id and a name. The overridden parse runs the inherited
 * parse first and then rebuilds the images list from the JSON array, one CompanyImage per element
 * in array order.
 */
package com.fenvatec.customrecruter.base.model;

import com.don.libirary.json.Json;
import com.don.libirary.json.annotation.Name;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A company found by name. Json fills the plain fields; the "images" array is read here into CompanyImages.
 */
public class SearchCompany extends Json {

    @Name(name = "huangyeid")
    private String id;
    @Name(name = "companyname")
    private String name;
    @Name(name = "firstid")
    private int proviceId;
    @Name(name = "firstname")
    private String proviceName;
    @Name(name = "secondid")
    private int cityId;
    @Name(name = "secondname")
    private String cityName;
    @Name(name = "thirdid")
    private int areaId;
    @Name(name = "thirdname")
    private String areaName;
    @Name(name = "fourid")
    private int streetId;
    @Name(name = "fourname")
    private String streetName;
    private String address;
    private String content;
    /**
     * Created when the object is built, so getImages does not return null on a new instance; parse
     * refills this same list instance rather than replacing it.
     */
    private List<CompanyImage> images = new ArrayList<CompanyImage>();//企业图片

    public SearchCompany() {
    }

    @Override
    public Object getEntity() {
        return this;
    }

    @Override
    public void parse(JSONObject object) {
        // super.parse runs before the null check, so a null object is still passed to it.
        super.parse(object);
        if (object == null) {
            return;
        }
        JSONArray array = object.optJSONArray("images");
        // When the key is missing or is not an array, the current images are kept rather than
        // cleared, so a later parse without "images" leaves the earlier list in place.
        if (array != null) {
            // Clearing before the loop stops a repeated parse from appending duplicates: parsing
            // an object with 2 images twice still leaves 2.
            images.clear();
            for (int i = 0; i < array.length(); i++) {
                CompanyImage image = new CompanyImage();
                // optJSONObject gives null for an element that is not an object. That null is
                // passed on and the image is still added, so the list length equals
                // array.length().
                image.parse(array.optJSONObject(i));
                images.add(image);
            }
        }
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getProviceId() {
        return proviceId;
    }

    public String getProviceName() {
        return proviceName;
    }

    public int getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public int getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public int getStreetId() {
        return streetId;
    }

    public String getStreetName() {
        return streetName;
    }

    public String getAddress() {
        return address;
    }

    public String getContent() {
        return content;
    }

    /**
     * Returns the list itself, not a copy, so a caller's changes to it show up in this object.
     */
    public List<CompanyImage> getImages() {
        return images;
    }
}
