package com.welvivel.moyou.nearby.entity;

import java.io.Serializable;

/**
 * A choice of the search panel's filters (a kind of user, a distance); no screen offers them yet.
 */
public class ProjectTypeEntity implements Serializable {
}
