/*
 * The guard list of a script, plus a flag telling whether invitations are allowed.
 */
package com.ralteto.mobile.hhjz.ui.theater.bean;

import java.io.Serializable;
import java.util.List;

public class TheaterGuardWrapper implements Serializable {

    public List<TheaterGuardEntity> list;
    public boolean allow_invite;
}
