package com.daltedex.module_idiomhero.crosswords.layout;

/**
 * Receives the code of the SettingMenuView entry that was tapped: music 0, sound 1, privacy 2,
 * user agreement 3, feedback 4, real-name form 5, clear data and log off 6.
 */
public interface SettingMenuClickListener {

    void onClick(int option);
}
