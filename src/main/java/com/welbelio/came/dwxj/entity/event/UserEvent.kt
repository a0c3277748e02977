/*
 * Event type with no fields, so its class alone carries the signal.
 */
package com.welbelio.came.dwxj.entity.event

class UserEvent
