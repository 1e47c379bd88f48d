package net.calnevio.store.bridgecore.utils;

/** No bridge method answers the called uri. */
public class FailNotFoundMethod extends Exception {
    public FailNotFoundMethod(String message) {
        super(message);
    }
}
