/*
 * Upper-case device models that CameraHelper checks against Build.MODEL to prefer a 1920x1080
 * preview.
 */
package com.dalnera.pepper.camera.singletapcamera.util;

import java.util.HashSet;

final class PreviewModelWhitelist extends HashSet<String> {
  PreviewModelWhitelist() {
    add("XT1052");
    add("XT1053");
    add("XT1055");
    add("XT1056");
    add("XT1058");
    add("XT1060");
  }
}
