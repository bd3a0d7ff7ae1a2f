/*
 * Holds the root URLs that requests are built from, parsed from stored JSON.
 */
package com.welvivel.moyou.home;

import com.welvivel.moyou.BaseEntity;

public class RootUrlEntity extends BaseEntity
{
    public String phone;
    public String img;
    public String upimg;
    public String web;
    public String domain;

}
