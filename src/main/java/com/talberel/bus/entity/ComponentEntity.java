package com.talberel.bus.entity;

/**
 * A component shown inside the frame page; modules hand lists of them to the frame component
 * (RemoveComponent). Its callers only pass it along, so it carries nothing more.
 */
public class ComponentEntity {
}
