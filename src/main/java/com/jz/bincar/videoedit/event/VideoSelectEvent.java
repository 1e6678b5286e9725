/*
 * Empty class with no fields or methods; an instance carries only its type.
 */
package com.jz.bincar.videoedit.event;

public class VideoSelectEvent {
}
