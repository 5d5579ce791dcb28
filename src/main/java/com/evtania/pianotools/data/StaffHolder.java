/*
 * Holds one generated exercise, a key signature plus its sorted note entities as posted by
 * KeyRandom, and exposes them only through getters.
 */
package com.evtania.pianotools.data;

import com.belbelor.entity.DataEntity;

import java.util.List;

/**
 * Des  : 谱表持有者
 */
public class StaffHolder {

    private int index = 0;

    private List<DataEntity> entities;
    private DiaohaoConfig config;

    public StaffHolder(DiaohaoConfig config, List<DataEntity> entities) {
        this.config = config;
        this.entities = entities;
    }

    public DiaohaoConfig getConfig() {
        return config;
    }

    public List<DataEntity> getEntities() {
        return entities;
    }
}
