package com.galnovik.sync.framework;

class ChannelAdapter$1
{
}
