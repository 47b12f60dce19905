// Stand-in for the cocos2d-android engine: the game names this type only for a field; it draws nothing.
package org.cocos2d.particlesystem;

public class CCQuadParticleSystem {
}
