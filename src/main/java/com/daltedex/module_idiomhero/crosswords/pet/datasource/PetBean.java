package com.daltedex.module_idiomhero.crosswords.pet.datasource;

import com.google.gson.annotations.SerializedName;

/**
 * One of the player's pets.
 */
public class PetBean {

    @SerializedName("name")
    public String name;
}
