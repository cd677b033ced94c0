/*
 * Turns a string key into a new Fragment instance, with one fragment class per recognised key, so
 * a caller can choose which fragment to build from a name alone.
 */
package com.example.yuhao.ecommunity.view.Fragment;

import android.support.v4.app.Fragment;

import com.example.yuhao.ecommunity.view.Fragment.user.BoundMailFragment;
import com.example.yuhao.ecommunity.view.Fragment.user.BoundPhoneFragment;
import com.example.yuhao.ecommunity.view.Fragment.user.ChangeAddressFragment;
import com.example.yuhao.ecommunity.view.Fragment.user.ChangeMailFragment;
import com.example.yuhao.ecommunity.view.Fragment.user.ChangeNameFragment;
import com.example.yuhao.ecommunity.view.Fragment.user.ChangePhoneFragment;
import com.example.yuhao.ecommunity.view.Fragment.user.IdentifySkillFragment;
import com.example.yuhao.ecommunity.view.Fragment.user.IdentifySkillNewFragment;
import com.example.yuhao.ecommunity.view.Fragment.user.IdentifyUserVerifyFragment;
import com.example.yuhao.ecommunity.view.Fragment.user.IdentyfyUserFragment;

public class FragmentFactory
{
    /**
     * Each call constructs a fresh fragment, so two calls never return the same object. Matching
     * is exact and case-sensitive, so "Skill" returns null.
     */
    public static Fragment createById(String fragmentName)
    {
        // Stays null when no case matches, which is how unknown keys reach the caller.
        Fragment fragment = null;

        // Switching on a String dereferences it, so a null name throws NullPointerException rather
        // than returning null.
        switch (fragmentName)
        {
            case "identifyUser":
                fragment = new IdentyfyUserFragment();
                break;

            case "skill":
                fragment = new IdentifySkillFragment();
                break;

            case "skillnew":
                fragment = new IdentifySkillNewFragment();
                break;

            case "address":
                fragment = new ChangeAddressFragment();
                break;

            case "mail":
                fragment = new ChangeMailFragment();
                break;

            case "name":
                fragment = new ChangeNameFragment();
                break;

            case "phone":
                fragment = new ChangePhoneFragment();
                break;

            // The key "bound" alone selects the phone variant, while "boundMail" is a separate key
            // for the mail variant.
            case "bound":
                fragment = new BoundPhoneFragment();
                break;

            case "boundMail":
                fragment = new BoundMailFragment();
                break;

            case "identifyUserVerified":
                fragment = new IdentifyUserVerifyFragment();
                break;


        }
        // A null result means the name matched no case.
        return fragment;
    }

}
