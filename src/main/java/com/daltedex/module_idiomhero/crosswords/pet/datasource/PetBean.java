package com.daltedex.module_idiomhero.crosswords.pet.datasource;

/**
 * One of the player's pets.
 */
public class PetBean {
    public String name;
}
