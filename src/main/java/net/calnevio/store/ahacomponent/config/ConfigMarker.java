package net.calnevio.store.ahacomponent.config;

/* package */   class ConfigMarker {
}
