package net.calnevio.store.ahacomponent.bean;

/**
 * Body of the A/B-test config request (AbTestRepository sends it empty).
 */
public class ABRequest {
}
