/*
 * Carries the adapter's list of video square entries as one object, which doClick posts as a
 * sticky EventBus event.
 */
package com.welvivel.moyou.find.littlevideo_square;

import com.welvivel.moyou.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;

//noinspection ALL
public class VideoSquareListEntity extends BaseEntity implements Serializable{

    public ArrayList<VideoSquareEntity> list;

    public ArrayList<VideoSquareEntity> getList() {
        return list;
    }

    public void setList(ArrayList<VideoSquareEntity> list) {
        this.list = list;
    }
}
