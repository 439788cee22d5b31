package com.galnovik.sync.framework;

public interface Enviroment$EnviromentCallback
{

    public abstract Enviroment createEnviroment();
}
