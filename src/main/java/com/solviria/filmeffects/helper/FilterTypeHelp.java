/*
 * Maps filter enum constants to the string resources that hold their display names, and keeps a
 * fixed, ordered list of the filters to offer. The types array is the list a caller walks, and
 * FilterType2Name turns any entry into a resource id for its label. The two parts are kept in step
 * only by hand: the switch has cases for constants that are not in the array, and the array's NONE
 * entry has no case of its own. Both are static and hold no other state, so no order of calls is
 * needed.
 */
package com.solviria.filmeffects.helper;

import com.solviria.filmeffects.R;
import com.solviria.filmeffects.filter.helper.MagicFilterType;

/**
 * Static helper with no instances or per-object state; both members are reached through the class.
 */
public class FilterTypeHelp {

    /**
     * Order of the filters as offered, starting with NONE at index 0, which FilterType2Name
     * resolves through its default case. The array is public, static and not final, so any code
     * can reassign an element or the whole field and every later reader sees the change. CRAYON
     * and SKETCH have name cases below but are not listed here, so walking this array never
     * reaches them.
     */
    public static MagicFilterType types[] = {MagicFilterType.NONE, MagicFilterType.GREENVY, MagicFilterType.BABYFACE, MagicFilterType.RIVERSANDRAIN, MagicFilterType.MONTHWING,
            MagicFilterType.GOSHINYOURHEAD, MagicFilterType.FOGGYBLUE, MagicFilterType.FRESHBLUE, MagicFilterType.SKYPEBLUE, MagicFilterType.WINDOWWARMTH,

            MagicFilterType.AFTERTWINLUNGS, MagicFilterType.BLOODORANGE, MagicFilterType.WILDATHEART, MagicFilterType.SPARK, MagicFilterType.LULLABYE,
            MagicFilterType.OLDPOSTCARD, MagicFilterType.AUGUSTMARCH, MagicFilterType.AFTERGLOW, MagicFilterType.FAIRYTALE, MagicFilterType.SUNRISE,

            MagicFilterType.SUNSET, MagicFilterType.WHITECAT, MagicFilterType.BLACKCAT, MagicFilterType.HUDSON, MagicFilterType.LEMON,
            MagicFilterType.KISSKISS, MagicFilterType.SKINWHITEN, MagicFilterType.HEALTHY, MagicFilterType.COLDDESERT, MagicFilterType.SWEETS,

            MagicFilterType.MYSTERY, MagicFilterType.TOES, MagicFilterType.ROMANCE, MagicFilterType.SAKURA, MagicFilterType.WARM,
            MagicFilterType.ANTIQUE, MagicFilterType.NOSTALGIA, MagicFilterType.CALM, MagicFilterType.LATTE, MagicFilterType.TENDER,

            MagicFilterType.COOL, MagicFilterType.EMERALD, MagicFilterType.EVERGREEN, MagicFilterType.AMARO, MagicFilterType.BRANNAN,
            MagicFilterType.BROOKLYN, MagicFilterType.EARLYBIRD, MagicFilterType.FREUD, MagicFilterType.HEFE, MagicFilterType.INKWELL,

            MagicFilterType.KEVIN, MagicFilterType.N1977, MagicFilterType.NASHVILLE, MagicFilterType.PIXAR, MagicFilterType.RISE,
            MagicFilterType.SIERRA, MagicFilterType.SUTRO, MagicFilterType.TOASTER2, MagicFilterType.VALENCIA, MagicFilterType.WALDEN,

            MagicFilterType.XPROII, MagicFilterType.GOLLDENT, MagicFilterType.PISTOL, MagicFilterType.COUNTRY, MagicFilterType.TRAINS

    };

    /**
     * Returns the id of the string resource naming a filter, not the text itself; callers resolve
     * it with getString or a TextView. Each listed constant selects a fixed id, and any other
     * constant falls to the default. The type must not be null, because a Java switch on a null
     * enum throws NullPointerException before any case is tested.
     */
    public static int FilterType2Name(MagicFilterType type) {
        int filterResId;
        switch (type) {
            case WHITECAT:
                filterResId = R.string.filter_whitecat;
                break;
            case BLACKCAT:
                filterResId = R.string.filter_blackcat;
                break;
            case ROMANCE:
                filterResId = R.string.filter_romance;
                break;
            case SAKURA:
                filterResId = R.string.filter_sakura;
                break;
            case AMARO:
                filterResId = R.string.filter_amaro;
                break;
            case BRANNAN:
                filterResId = R.string.filter_brannan;
                break;
            case BROOKLYN:
                filterResId = R.string.filter_brooklyn;
                break;
            case EARLYBIRD:
                filterResId = R.string.filter_Earlybird;
                break;
            case FREUD:
                filterResId = R.string.filter_freud;
                break;
            case HEFE:
                filterResId = R.string.filter_hefe;
                break;
            case HUDSON:
                filterResId = R.string.filter_hudson;
                break;
            case INKWELL:
                filterResId = R.string.filter_inkwell;
                break;
            case KEVIN:
                filterResId = R.string.filter_kevin;
                break;
            // The constant starts with N because a Java identifier cannot begin with a digit,
            // while the resource name can hold the digits alone.
            case N1977:
                filterResId = R.string.filter_1977;
                break;
            case NASHVILLE:
                filterResId = R.string.filter_nashville;
                break;
            case PIXAR:
                filterResId = R.string.filter_pixar;
                break;
            case RISE:
                filterResId = R.string.filter_rise;
                break;
            case SIERRA:
                filterResId = R.string.filter_sierra;
                break;
            case SUTRO:
                filterResId = R.string.filter_sutro;
                break;
            // The resource name is spelled differently from the constant, so search for this exact
            // id rather than the constant's spelling when editing the label.
            case TOASTER2:
                filterResId = R.string.filter_toastero;
                break;
            case VALENCIA:
                filterResId = R.string.filter_valencia;
                break;
            case WALDEN:
                filterResId = R.string.filter_walden;
                break;
            case XPROII:
                filterResId = R.string.filter_xproii;
                break;
            case ANTIQUE:
                filterResId = R.string.filter_antique;
                break;
            case CALM:
                filterResId = R.string.filter_calm;
                break;
            case COOL:
                filterResId = R.string.filter_cool;
                break;
            case EMERALD:
                filterResId = R.string.filter_emerald;
                break;
            case EVERGREEN:
                filterResId = R.string.filter_evergreen;
                break;
            case FAIRYTALE:
                filterResId = R.string.filter_fairytale;
                break;
            case HEALTHY:
                filterResId = R.string.filter_healthy;
                break;
            case NOSTALGIA:
                filterResId = R.string.filter_nostalgia;
                break;
            case TENDER:
                filterResId = R.string.filter_tender;
                break;
            case SWEETS:
                filterResId = R.string.filter_sweets;
                break;
            case LATTE:
                filterResId = R.string.filter_latte;
                break;
            case WARM:
                filterResId = R.string.filter_warm;
                break;
            case SUNRISE:
                filterResId = R.string.filter_sunrise;
                break;
            case SUNSET:
                filterResId = R.string.filter_sunset;
                break;
            case SKINWHITEN:
                filterResId = R.string.filter_skinwhiten;
                break;
            case CRAYON:
                filterResId = R.string.filter_crayon;
                break;
            case SKETCH:
                filterResId = R.string.filter_sketch;
                break;
            // The resource name does not follow the constant's spelling; keep this pairing when
            // renaming either side.
            case GOLLDENT:
                filterResId = R.string.filter_goldenhousse;
                break;
            case LEMON:
                filterResId = R.string.filter_lemon;
                break;
            case MYSTERY:
                filterResId = R.string.filter_mystery;
                break;
            case TOES:
                filterResId = R.string.filter_toes;
                break;
            // From here on most cases use resource names without the filter_ prefix, so resources
            // for these filters are not grouped with the others by name.
            case KISSKISS:
                filterResId = R.string.kisskiss;
                break;
            case SPARK:
                filterResId = R.string.spark;
                break;
            case LULLABYE:
                filterResId = R.string.lullabye;
                break;
            case OLDPOSTCARD:
                filterResId = R.string.old_post_cards;
                break;
            case WILDATHEART:
                filterResId = R.string.wild_at_heart;
                break;
            // The constant and the resource are spelled differently; the id here is the one that
            // holds this filter's label.
            case MONTHWING:
                filterResId = R.string.moth_wing;
                break;
            case AUGUSTMARCH:
                filterResId = R.string.august_march;
                break;
            case AFTERGLOW:
                filterResId = R.string.afterglow;
                break;
            case AFTERTWINLUNGS:
                filterResId = R.string.twin_lungs;
                break;
            case BLOODORANGE:
                filterResId = R.string.blood_orange;
                break;
            case RIVERSANDRAIN:
                filterResId = R.string.rivers_and_rain;
                break;
            case GREENVY:
                filterResId = R.string.greenenvy;
                break;
            // The resource name differs from the constant, so a search by the constant's name will
            // not find this label in the string resources.
            case PISTOL:
                filterResId = R.string.piston;
                break;
            case COLDDESERT:
                filterResId = R.string.colddesert;
                break;
            case COUNTRY:
                filterResId = R.string.country;
                break;
            case TRAINS:
                filterResId = R.string.trains;
                break;
            case FOGGYBLUE:
                filterResId = R.string.fogy_blue;
                break;
            case FRESHBLUE:
                filterResId = R.string.fresh_blue;
                break;
            // Another case where the resource name is spelled differently from the constant; keep
            // this exact id.
            case GOSHINYOURHEAD:
                filterResId = R.string.ghostinyourhead;
                break;
            case WINDOWWARMTH:
                filterResId = R.string.windowwarmth;
                break;
            case BABYFACE:
                filterResId = R.string.babyface;
                break;
            // The constant and resource differ in spelling; this id is what the user sees for
            // SKYPEBLUE.
            case SKYPEBLUE:
                filterResId = R.string.skyblue;
                break;
            // Reached by NONE and by any constant without a case, including one added to the enum
            // later, which then silently shows the normal label instead of failing.
            default:
                filterResId = R.string.filter_normal;
                break;
        }

        // Always an assigned value, since every branch including the default sets filterResId
        // before the break.
        return filterResId;
    }
}
