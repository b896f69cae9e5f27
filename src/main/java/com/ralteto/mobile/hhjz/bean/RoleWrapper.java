/*
 * Wraps a list of Role rows under the roles field.
 */
package com.ralteto.mobile.hhjz.bean;

import com.ralteto.mobile.hhjz.table.Role;

import java.util.List;

public class RoleWrapper {
    public List<Role> roles;
}
