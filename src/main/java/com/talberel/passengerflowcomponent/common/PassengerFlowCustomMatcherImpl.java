package com.talberel.passengerflowcomponent.common;

import com.android.dahuatech.facehousecomponent.common.FaceDetectionCustomMatcherImpl;

/**
 * The passenger-flow tree (PASSENGER_FLOW): the video channels, whose pictures the platform counts
 * people in, and the devices that have one (the same channels as the face tree).
 */
public class PassengerFlowCustomMatcherImpl extends FaceDetectionCustomMatcherImpl {
}
