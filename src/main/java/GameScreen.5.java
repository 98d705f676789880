import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.FullCanvas;

/**
 * Player logic on a Nokia full-screen canvas. subState selects the current behaviour and frame
 * counts ticks within it.
 */
public final class GameScreen extends FullCanvas implements Runnable {
   /**
    * Pending key command, shared by all instances. A branch that does not reset it to 0 sees the
    * same command again on the next tick, which is how held movement keeps going.
    */
   public static int command2 = 0;
   public byte deathCode;
   public static short tempShort;
   public boolean redrawFlag;
   public short jumpHeight = 10;
   public short speed = 10;
   public byte lives = 3;
   public byte health;
   public int frame;
   public byte animFrame;
   public int spriteId;
   public byte[][] actionTable;
   public byte[][] frameTable;
   public byte[][] offsetTable;
   public int scrollX;
   public int coinCount;
   public int auxValue;
   public int bonus;
   public int bonusValue = 0;
   /**
    * -1 means no item is held; the drop command checks this before indexing level.items.
    */
   public int bonusIndex = -1;
   public byte blinkTimer = 0;
   public byte attackTimer;
   public int counter;
   public byte dynamiteCount;
   public byte cutAnimation;
   public byte modeFlag;
   public byte lastDir;
   public int cooldown;
   public Level level;
   public int platformIndex;
   public Sound sound;
   public int startX;
   public int startY;
   /**
    * Starts at 4, which keeps the state 9 recovery at frame 18 from running.
    */
   public byte difficulty2 = 4;
   public int subState;
   public byte facing;
   public byte keyState;
   public byte ammo;
   public TileMap tileMap;
   public int coins;
   public byte deathCount;
   public byte newlife;
   public byte jumpLock = 0;
   public boolean gameOver = false;

   /**
    * Runs one tick: first the pending command, then the death and floor checks, then the animation
    * for the current subState.
    */
   private final void updateState() {
      try {
         // react to the pending key command first
         if (command2 != 0) {
            // Each case pairs a MIDP Canvas game action with a keypad code: FIRE (8) with KEY_NUM5
            // (53), UP (1) with KEY_NUM2, LEFT (2) with KEY_NUM4, RIGHT (5) with KEY_NUM6, and
            // DOWN (6) with KEY_NUM8.
            switch (command2) {
               case -5:
               case 8:
               case 53:
                  if (this.subState != 33 && this.subState != 5 && this.subState != 22) {
                     if (this.subState != -4) {
                        switch (this.subState) {
                           case -8:
                           case 5:
                           case 7:
                           case 8:
                           case 10:
                           case 11:
                           case 12:
                           case 18:
                           case 19:
                           case 20:
                           case 32:
                           case 33:
                              break;
                           case -1:
                              // Only a timer at 0 is restarted, so repeated presses do not extend
                              // a running attack.
                              if (this.attackTimer == 0) {
                                 this.attackTimer = 20;
                              }
                              break;
                           case 3:
                              // The result is 19 when a bonus is held, otherwise 19 or 20 at
                              // random.
                              this.subState = 19 + (this.bonus > 0 ? 0 : this.level.random.nextInt() & 0xFF & 1);
                              break;
                           case 6:
                           case 30:
                              if (this.bonus > 0) {
                                 // Chains a follow-up move: bonus 1 goes to 17 and then 18, any
                                 // other positive bonus goes to 31 and then 32.
                                 this.subState = this.bonus == 1 ? 17 : 31;
                              }
                              break;
                           case 17:
                           case 31:
                              if (this.bonus > 0) {
                                 this.subState = this.bonus == 1 ? 18 : 32;
                              }
                              break;
                           case 24:
                              {
                                 if (this.getTile(0, 26) == 355) {
                                    this.subState = -8;
                                    this.frame = 0;
                                 }
                                 break;
                              }
                           default:
                              if (this.isWallAt(4) == 0) {
                                 if (this.bonus == 1) {
                                    this.subState = 17;
                                    this.frame = 9;
                                    this.animFrame = 3;
                                    break;
                                 }
                                 if (this.bonus == 2) {
                                    this.subState = 30;
                                    this.frame = 0;
                                    this.animFrame = 0;
                                    break;
                                 }
                                 int roll = this.level.random.nextInt() & 0xFF;
                                 // Picks one of 6, 7, 8, 10, 11 or 12; 9 is never produced.
                                 // Example: roll 5 gives 5%3 + 6 = 8, plus (5&1)*4 = 4, so 12.
                                 this.subState = roll % 3 + 6 + (roll & 1) * 4;
                                 this.frame = 0;
                                 this.animFrame = 0;
                              }
                              break;
                        }
                        // When subState is -4 this reset is skipped, so the command stays pending.
                        command2 = 0;
                     }
                     break;
                  }
                  // Dropping the command and returning skips the death check, the floor check and
                  // the per-state update for this tick. The same applies to the other early
                  // returns in this switch.
                  command2 = 0;
                  return;
               case 1:
               case 50:
                  if (this.subState != 3 && this.subState != 5 && this.subState != 33) {
                     // dir maps facing to a sign: facing 0 gives 1, and facing 4 gives 1 - 2 = -1.
                     int dir = 1 - (this.facing >> 1);
                     boolean found = false;
                     // look for a climbable tile in front
                     for (int step = 6; step >= 0; step -= 2) {
                        short tile;
                        if ((tile = this.getTile(dir * step, -6)) == 449 || tile == 456) {
                           found = true;
                        }
                        if (found) {
                           // Snaps startX to the centre of the found tile's column. The row term
                           // is a multiple of TileMap.columns, so for non-negative sums the modulo
                           // leaves only the column. Example: scrollX 16, startX 21, dir 1, step 6
                           // gives (16+21+6)/8 = 5, and 5*8 - 16 + 4 = 28.
                           this.startX = ((this.coinCount + this.startY) / 8 * TileMap.columns + (this.scrollX + this.startX + dir * step) / 8) % TileMap.columns * 8 - this.scrollX + 4;
                           break;
                        }
                     }
                     if (found) {
                        if (this.subState == 15) {
                           this.startY -= 6;
                           break;
                        }
                        if (this.subState != 15) {
                           this.subState = 15;
                           this.frame = 0;
                           this.animFrame = 0;
                        }
                        break;
                     }
                     if (this.subState >= 0 && this.subState <= 4 || this.subState == 15) {
                        boolean handled = false;
                        if (this.subState == 4 && this.frame >= 13) {
                           // With spriteId 46, scan 0 to 6 tiles ahead for a tile in 320..422 or
                           // for a ground check of 1. A hit enters state -1 at frame 6; otherwise
                           // the player goes to 21. Any other spriteId goes to -9.
                           if (this.spriteId == 46) {
                              int step = 0;
                              while (step <= 6) {
                                 // The shift binds after the multiply, so this is (dir*step)*8
                                 // pixels ahead, up to 48 px. Only spriteId 46 reaches here, so
                                 // the y offset is -(15 + 0) = -15.
                                 if ((this.getTile(dir * step << 3, -(15 + (this.spriteId >> 7) * 15)) < 320
                                       || this.getTile(dir * step << 3, -(15 + (this.spriteId >> 7) * 15)) > 422) && this.checkGroundBelow() != 1) {
                                    step++;
                                    continue;
                                 }
                                 handled = true;
                                 this.subState = -1;
                                 this.frame = 6;
                                 command2 = 0;
                                 break;
                              }
                              if (!handled) {
                                 this.subState = 21;
                              }
                           } else {
                              this.subState = -9;
                           }
                           if (!handled) {
                              this.frame = 0;
                              this.animFrame = 0;
                              command2 = 0;
                           }
                           break;
                        }
                        if (this.subState != 21 && this.subState != -9) {
                           // This is evaluated before subState is changed below, so a player
                           // already in -1 restarts at frame 0.
                           this.frame = this.subState == -1 ? 0 : 6;
                           if (this.checkGroundBelow() == 0) {
                              this.subState = -1;
                           }
                           command2 = 0;
                        }
                     }
                     break;
                  }
                  if (this.checkGroundBelow() == 0) {
                     if (this.subState == 3) {
                        this.subState = 0;
                        this.spriteId = 9;
                        this.frame = 0;
                        command2 = 0;
                        break;
                     }
                     if (this.subState == 5) {
                        this.subState = 3;
                        command2 = 0;
                     }
                  }
                  break;
               case 2:
               case 52:
                  if (this.subState != 19 && this.subState != 20) {
                     if (this.subState != 4 && this.subState != -5 && this.subState != -8 && this.subState != 29 && this.subState != 22) {
                        this.facing = 4;
                        if (this.isWallAt(8) == 0 && !this.isBallFinished()) {
                           if (this.subState == 1) {
                              if (this.frame >= 2) {
                                 this.startX -= 4;
                              }
                           } else if (this.subState == 2) {
                              // Running left moves 8 px per tick, while running right moves 7.
                              this.startX -= 8;
                           } else if (this.subState == 3) {
                              // Only a press in the same direction as the previous one turns state
                              // 3 into 33; any other press is dropped.
                              if (this.lastDir == 4) {
                                 this.frame = 0;
                                 this.animFrame = 0;
                                 this.subState = 33;
                              } else {
                                 command2 = 0;
                              }
                           } else if (this.subState == 15) {
                              this.subState = -2;
                              this.frame = 0;
                           }
                           // keyState grows by 2 per held tick. From 0 that means 3 ticks to leave
                           // state 33 and 9 ticks to go from walking (1) to running (2). Because
                           // state 3 may switch to 33 just above, the lower threshold already
                           // applies on that tick.
                           if (this.keyState >= (this.subState == 33 ? 6 : 18)) {
                              if (this.subState == 33) {
                                 this.subState = 5;
                                 this.frame = 0;
                                 this.animFrame = 0;
                              } else if (this.subState == 1) {
                                 this.subState = 2;
                                 this.frame = 0;
                                 this.animFrame = 0;
                              }
                           } else if (this.subState == 1 || this.subState == 33) {
                              this.keyState += 2;
                           }
                        } else if (this.subState != -1 && this.subState != 4 && this.subState != 3 && this.subState != 33 && this.subState != 5 && this.subState != 15 && this.isWallAt(0) == 0) {
                           this.subState = 0;
                           this.frame = 0;
                           this.animFrame = 0;
                           this.keyState = 0;
                           command2 = 0;
                        }
                        // Recorded after handling so the next press can be compared with this one.
                        this.lastDir = this.facing;
                        break;
                     }
                     // While in state -1 the move command is kept pending instead of dropped.
                     if (this.subState != -1) {
                        command2 = 0;
                     }
                     break;
                  }
                  command2 = 0;
                  return;
               case 5:
               case 54:
                  if (this.subState != 19 && this.subState != 20) {
                     if (this.subState != 4 && this.subState != -5 && this.subState != -8 && this.subState != 29 && this.subState != 22) {
                        this.facing = 0;
                        if (this.isWallAt(8) == 0 && !this.isBallFinished()) {
                           if (this.subState == 1) {
                              if (this.frame >= 2) {
                                 this.startX += 4;
                              } else if (this.findCeilingOffset() < 0) {
                                 int offset = -this.findCeilingOffset();
                                 this.startX += (1 - (this.facing >> 1)) * (18 - offset);
                              }
                           } else if (this.subState == 2) {
                              this.startX += 7;
                           } else if (this.subState == 3) {
                              if (this.lastDir == 0) {
                                 this.frame = 0;
                                 this.animFrame = 0;
                                 this.subState = 33;
                              } else {
                                 command2 = 0;
                              }
                           } else if (this.subState == 15) {
                              this.subState = 0;
                              this.frame = 0;
                           }
                           if (this.keyState >= (this.subState == 33 ? 6 : 18)) {
                              if (this.subState == 33) {
                                 this.subState = 5;
                                 this.frame = 0;
                                 this.animFrame = 0;
                              } else if (this.subState == 1) {
                                 this.subState = 2;
                                 this.frame = 0;
                                 this.animFrame = 0;
                              }
                           } else if (this.subState == 1 || this.subState == 33) {
                              this.keyState += 2;
                           }
                        } else if (this.subState != -1 && this.subState != 4 && this.subState != 3 && this.subState != 33 && this.subState != 5 && this.subState != 15 && this.isWallAt(0) == 0) {
                           this.subState = 0;
                           this.frame = 0;
                           this.animFrame = 0;
                           this.keyState = 0;
                           command2 = 0;
                        }
                        this.lastDir = this.facing;
                        break;
                     }
                     if (this.subState != -1) {
                        command2 = 0;
                     }
                     break;
                  }
                  command2 = 0;
                  return;
               case 6:
               case 56:
                  if (this.subState != 33 && this.subState != 22) {
                     if (this.subState != 0 && this.subState != 3) {
                        if (this.subState == 4 && this.frame >= 13) {
                           this.startX += (1 - (this.facing >> 1)) * -4;
                           this.subState = -2;
                           this.frame = 0;
                           this.animFrame = 0;
                           break;
                        }
                        if (this.subState == 15) {
                           if (this.checkFloor((byte) 0) == 1) {
                              this.subState = 0;
                              this.frame = 0;
                              this.animFrame = 0;
                              break;
                           }
                           short tile;
                           // Below a climbable tile the player steps down 8 px per press;
                           // otherwise, without floor, the player drops into the falling state -2.
                           if ((tile = this.getTile(0, 28)) >= 448 && tile < 458) {
                              this.spriteId = 9;
                              this.startY += 8;
                              break;
                           }
                           this.subState = -2;
                           this.frame = 0;
                           break;
                        }
                        if (this.subState != 3 && this.subState != 5 && this.subState != -2 && this.subState != 19 && this.subState != 20 && this.subState != 22) {
                           short tile = this.getTile(0, 20);
                           if (this.checkFloor((byte) 0) == 1) {
                              this.subState = 0;
                              this.frame = 0;
                              this.animFrame = 0;
                              break;
                           }
                           if (tile >= 448 && tile < 458) {
                              this.subState = 15;
                           }
                        }
                        break;
                     }
                     short tile = 0;
                     int dir = 1 - (this.facing >> 1);
                     for (int step = 6; step >= 0; step -= 2) {
                        if ((tile = this.getTile(dir * step, 24)) == 459 || tile == 461) {
                           // cooldown is the distance from startX to the found tile's column,
                           // snapped the same way as the climb start, plus 5 when facing 0 or 4
                           // when facing 4.
                           this.cooldown = ((this.coinCount + this.startY) / 8 * TileMap.columns + (this.scrollX + this.startX + dir * step) / 8) % TileMap.columns * 8 - this.scrollX
                                 + (5 - (this.facing >> 2)) - this.startX;
                           command2 = 0;
                           break;
                        }
                     }
                     // After the loop, tile holds either the matching tile or the step-0 tile, so
                     // this test tells whether the scan found a match.
                     if (tile != 459 && tile != 461) {
                        if (this.subState == 3) {
                           // ammo only grows while below 50, so it can end as high as 53.
                           if (this.ammo < 50) {
                              this.ammo += 4;
                           }
                           break;
                        }
                        this.subState = 3;
                        break;
                     }
                     if (this.subState != 14) {
                        this.frame = 0;
                        this.animFrame = 0;
                        this.subState = 14;
                        command2 = 0;
                     }
                     break;
                  }
                  command2 = 0;
                  return;
               case 48:
                  // drop the carried item at the current position
                  if (this.subState >= 0 && this.subState <= 2 && this.bonusIndex >= 0 && this.bonus != 0) {
                     this.level.items[this.bonusIndex][1] = (short) (this.startX + this.scrollX);
                     this.level.items[this.bonusIndex][2] = (short) (this.startY + this.coinCount);
                     this.level.items[this.bonusIndex][3] = 1;
                     this.level.items[this.bonusIndex][4] = (short) this.bonusValue;
                     this.level.items[this.bonusIndex][5] = 0;
                     this.level.items[this.bonusIndex][6] = (short) this.facing;
                     // bonus and bonusIndex are reset only after the row has been written through
                     // bonusIndex.
                     this.bonus = 0;
                     this.bonusIndex = -1;
                     Level.heldItems--;
                     this.coins -= 50;
                     this.jumpLock = 0;
                     command2 = 0;
                  }
                  break;
               case 49:
                  if (this.subState != -1 && this.subState != 3 && this.subState != 33 && this.subState != 5 && this.subState != 15 && this.subState != 4 && this.subState != 5 && (this.subState < 19 || this.subState > 22)) {
                     if (this.dynamiteCount == 0) {
                        if (this.subState == -1 && this.subState == 3 && this.subState == 15) {
                           break;
                        }
                        // command2 stays set here. On the next tick subState -1 fails the guard
                        // above, which clears it and returns early.
                        this.subState = -1;
                        this.frame = 0;
                        this.attackTimer = 8;
                        break;
                     }
                     if (this.subState >= 26 && this.subState <= 28) {
                        break;
                     }
                     // Detonation starts at 28 and moves to 26 or 27 at frame 9.
                     this.subState = 28;
                     this.frame = 0;
                     this.animFrame = 0;
                     command2 = 0;
                     break;
                  }
                  command2 = 0;
                  return;
               case 51:
                  if (this.subState != 33 && this.subState != 3 && this.subState != 19 && this.subState != 20 && this.subState != 22 && this.subState != 5) {
                     // Starts state 29 only from states 0 to 2 with no wall at 16, but the command
                     // is consumed either way.
                     if (this.subState >= 0 && this.subState <= 2 && this.isWallAt(16) == 0) {
                        this.subState = 29;
                        this.frame = 0;
                        this.animFrame = 0;
                     }
                     command2 = 0;
                     break;
                  }
                  command2 = 0;
                  return;
               default:
                  break;
            }
         }

         // The subState 9 guard keeps frame from being reset on every tick of the death animation.
         if (this.health <= 0 && this.subState != 9) {
            this.frame = 0;
            this.spriteId = 40;
            this.subState = 9;
            this.animFrame = 0;
         }

         // start falling when there is no floor and no platform underneath
         if (this.subState != 15 && this.subState != 21 && this.subState != 26 && this.subState != -9 && this.subState != -11 && this.subState != 29 && this.subState != -1 && this.subState != 4) {
            if (this.checkFloor((byte) 0) == 0) {
               boolean onPlatform = false;
               if (this.platformIndex >= 0) {
                  onPlatform = this.level.platforms[this.platformIndex][6] == 1;
               }
               if (!onPlatform && this.subState != -1 && this.subState != 4 && this.subState != 14 && this.subState != 16 && this.subState != -2) {
                  this.subState = -2;
                  this.frame = 0;
                  this.animFrame = 0;
               }
            } else if (this.redrawFlag) {
               this.handleInput();
            }
         }

         switch (this.subState) {
            case -11:
               // State -11 drops 6 px per tick until floor is found, then costs 5 health and
               // enters 9 at frame 6.
               if (this.checkFloor((byte) 0) == 0) {
                  this.spriteId = 39;
                  this.startY += 6;
                  return;
               }
               this.health -= 5;
               this.subState = 9;
               this.frame = 6;
               this.animFrame = 2;
               return;
            case -9:
               if (this.frame < 3) {
                  this.spriteId = 28;
               } else if (this.frame < 6) {
                  if (this.frame == 3) {
                     int dir = 1 - (this.facing >> 1);
                     // Applied once at frame 3. With facing 0 the net scrollX change is -12 + 4 =
                     // -8. With facing 4 it is +10 - 4 = +6.
                     this.scrollX -= dir * (12 - (this.facing >> 1));
                     this.scrollX += dir << 2;
                     this.coinCount -= 12;
                  }
                  this.spriteId = 46;
               } else if (this.frame >= 6) {
                  int dir = 1 - (this.facing >> 1);
                  boolean found = false;
                  for (int step = 0; step <= 6; step++) {
                     if (this.getTile(dir * step << 3, -(15 + (this.spriteId >> 7) * 15)) >= 357
                           && this.getTile(dir * step << 3, -(15 + (this.spriteId >> 7) * 15)) <= 389) {
                        found = true;
                        break;
                     }
                  }
                  if (found) {
                     this.subState = -1;
                     // Set to 5 so the shared increment below lands on 6.
                     this.frame = 5;
                  } else {
                     this.subState = 21;
                     // Set to -1 so the increment below starts state 21 at frame 0.
                     this.frame = -1;
                     this.animFrame = 0;
                  }
               }
               this.frame++;
               return;
            case -8:
               if (this.frame < 2) {
                  this.spriteId = 15;
                  this.frame++;
                  return;
               }
               if (this.frame < 6) {
                  // While tile 355 stays under the player, this loops between frames 3 and 4,
                  // moving 8 px forward each tick and toggling blinkTimer between 7 and 0.
                  // Otherwise it jumps to frame 6.
                  if (this.getTile(0, 26) == 355) {
                     this.spriteId = 27;
                     this.startX += (1 - (this.facing >> 1)) * 8;
                     if (this.frame == 3) {
                        this.frame = 4;
                        this.blinkTimer = 7;
                        return;
                     }
                     this.frame = 3;
                     this.blinkTimer = 0;
                     return;
                  }
                  this.frame = 6;
                  return;
               }
               if (this.frame < 8) {
                  this.spriteId = 12;
                  this.frame++;
                  return;
               }
               if (this.frame < 10) {
                  this.spriteId = 4;
                  this.frame++;
                  return;
               }
               if (this.frame >= 10) {
                  this.frame = 0;
                  this.animFrame = 0;
                  this.spriteId = 0;
                  this.subState = 0;
               }
               return;
            case -7:
            case -6:
            case -4:
            case -3:
               return;
            case -2:
               this.updateFalling();
               return;
            case -1:
               this.updatePlayer2();
               return;
            case 0:
               if (this.frame == 0) {
                  this.spriteId = 0;
               } else if (this.frame == 2) {
                  this.spriteId = 0;
               } else if (this.frame == 4) {
                  this.spriteId = 1;
               } else if (this.frame == 6) {
                  this.spriteId = 1;
               } else if (this.frame == 8) {
                  this.spriteId = 1;
               } else if (this.frame > 8) {
                  this.frame = 0;
               }
               // At frame 9 the counter resets to 0 and is then incremented, so the idle loop
               // repeats over frames 1 to 9.
               this.frame++;
               return;
            case 1:
               if (this.frame == 0) {
                  this.spriteId = 1;
               } else if (this.frame == 2) {
                  this.spriteId = 2;
               } else if (this.frame == 4) {
                  this.spriteId = 3;
               } else if (this.frame == 6) {
                  this.spriteId = 4;
               } else if (this.frame == 8) {
                  this.spriteId = 3;
               } else if (this.frame > 8) {
                  // Because of the trailing increment, the follow-up state starts at frame 1. The
                  // same holds for every animation below that resets frame before the increment.
                  this.frame = 0;
                  this.subState = 2;
               }
               this.frame++;
               return;
            case 2:
               if (this.frame == 0) {
                  this.spriteId = 5;
               } else if (this.frame == 2) {
                  this.spriteId = 6;
               } else if (this.frame == 4) {
                  this.spriteId = 7;
               } else if (this.frame == 6) {
                  this.spriteId = 8;
               } else if (this.frame == 8) {
                  this.spriteId = 5;
               } else if (this.frame > 8) {
                  this.frame = 0;
               }
               this.frame++;
               return;
            case 4:
               this.updateWindupFrame();
               return;
            case 5:
               if (this.frame >= 2 && this.frame < 6) {
                  if (this.isWallAt(6) == 0 && (this.hasSpikeAhead(6) == 0 || !this.isBallFinished())) {
                     int dir = 1 - (this.facing >> 1);
                     this.startX += dir * 8;
                  } else {
                     this.subState = 3;
                  }
               }
               this.updateFrame();
               return;
            case 6:
               if (this.frame == 0) {
                  this.spriteId = 1;
               } else if (this.frame == 2) {
                  this.spriteId = 14;
               } else if (this.frame == 4) {
                  this.spriteId = 14;
               } else if (this.frame == 6) {
                  this.spriteId = 1;
               } else if (this.frame == 8) {
                  this.spriteId = 1;
               } else if (this.frame > 8) {
                  this.frame = 0;
                  this.subState = 0;
                  command2 = 0;
               }
               this.frame++;
               return;
            case 7:
               if (this.frame == 0) {
                  this.spriteId = 1;
               } else if (this.frame == 2) {
                  this.spriteId = 15;
               } else if (this.frame == 4) {
                  this.spriteId = 16;
               } else if (this.frame == 6) {
                  this.spriteId = 17;
               } else if (this.frame == 8) {
                  this.spriteId = 1;
               } else if (this.frame == 10) {
                  this.spriteId = 1;
               } else if (this.frame > 10) {
                  this.frame = 0;
                  this.subState = 0;
                  command2 = 0;
               }
               this.frame++;
               return;
            case 8:
               if (this.frame == 0) {
                  this.spriteId = 1;
               } else if (this.frame == 2) {
                  this.spriteId = 15;
               } else if (this.frame == 4) {
                  this.spriteId = 18;
               } else if (this.frame == 6) {
                  this.spriteId = 19;
               } else if (this.frame == 8) {
                  this.spriteId = 17;
               } else if (this.frame == 10) {
                  this.spriteId = 1;
               } else if (this.frame > 10) {
                  this.frame = 0;
                  this.subState = 0;
                  command2 = 0;
               }
               this.frame++;
               return;
            case 9:
               // Reached only when difficulty2 is below its initial 4. This counts a death and
               // restores health to 80 without leaving state 9.
               if (this.frame == 18 && this.health <= 0 && this.difficulty2 < 4) {
                  this.deathCount++;
                  this.frame = 0;
                  this.deathCode = 111;
                  this.health = 80;
                  this.spriteId = 0;
               }
               if (this.redrawFlag) {
                  this.handleInput();
               }
               this.updateFrame();
               return;
            case 10:
               if (this.frame == 0) {
                  this.spriteId = 1;
               } else if (this.frame == 2) {
                  this.spriteId = 20;
               } else if (this.frame == 4) {
                  this.spriteId = 21;
               } else if (this.frame == 6) {
                  this.spriteId = 22;
               } else if (this.frame == 8) {
                  this.spriteId = 1;
               } else if (this.frame > 8) {
                  this.frame = 0;
                  this.subState = 0;
                  command2 = 0;
               }
               this.frame++;
               return;
            case 11:
               if (this.frame == 0) {
                  this.spriteId = 1;
               } else if (this.frame == 2) {
                  this.spriteId = 20;
               } else if (this.frame == 4) {
                  this.spriteId = 23;
               } else if (this.frame == 6) {
                  this.spriteId = 22;
               } else if (this.frame == 8) {
                  this.spriteId = 1;
               } else if (this.frame > 8) {
                  this.frame = 0;
                  this.subState = 0;
                  command2 = 0;
               }
               this.frame++;
               return;
            case 12:
               if ((this.frame == 9 || this.frame == 12) && this.isWallAt(4) == 0) {
                  int dir = 1 - (this.facing >> 1);
                  this.startX += dir << 2;
               }
               if (this.frame == 0) {
                  this.spriteId = 1;
               } else if (this.frame == 2) {
                  this.spriteId = 5;
               } else if (this.frame == 4) {
                  this.spriteId = 24;
               } else if (this.frame == 6) {
                  this.spriteId = 24;
               } else if (this.frame == 8) {
                  this.spriteId = 25;
               } else if (this.frame == 10) {
                  this.spriteId = 26;
               } else if (this.frame == 12) {
                  this.spriteId = 26;
               } else if (this.frame > 12) {
                  this.frame = 0;
                  this.subState = 0;
                  command2 = 0;
               }
               // Advances two frames per tick.
               this.frame += 2;
               return;
            case 14:
            case 16:
               this.updateSpecialState();
               return;
            case 15:
               // The climb animation advances only while an up command is pending.
               if (command2 != 1 && command2 != 50) {
                  return;
               }
               this.updateFrame();
               return;
            case 17:
               // When cutAnimation is 1, the state ends early at frame 21, but frame 21 is past
               // the normal end at 17.
               if (this.cutAnimation == 1 && this.frame == 21) {
                  this.subState = 0;
                  this.frame = 0;
                  this.animFrame = 0;
                  this.cutAnimation = 0;
               }
               if (this.frame == 0) {
                  this.spriteId = 1;
               } else if (this.frame == 2) {
                  this.spriteId = 14;
               } else if (this.frame == 4) {
                  this.spriteId = 1;
               } else if (this.frame == 6) {
                  this.spriteId = 15;
               } else if (this.frame == 8) {
                  this.spriteId = 44;
               } else if (this.frame == 10) {
                  this.spriteId = 45;
               } else if (this.frame == 12) {
                  this.spriteId = 16;
               } else if (this.frame == 14) {
                  this.spriteId = 17;
               } else if (this.frame == 16) {
                  this.spriteId = 1;
               } else if (this.frame > 16) {
                  this.frame = 0;
                  this.subState = 0;
                  command2 = 0;
               }
               this.frame++;
               return;
            case 18:
               if (this.frame == 0) {
                  this.spriteId = 1;
               } else if (this.frame == 2) {
                  this.spriteId = 14;
               } else if (this.frame == 4) {
                  this.spriteId = 15;
               } else if (this.frame == 6) {
                  this.spriteId = 44;
               } else if (this.frame == 8) {
                  this.spriteId = 45;
               } else if (this.frame == 10) {
                  this.spriteId = 16;
               } else if (this.frame == 12) {
                  this.spriteId = 17;
               } else if (this.frame == 14) {
                  this.spriteId = 15;
               } else if (this.frame == 16) {
                  this.spriteId = 19;
               } else if (this.frame == 18) {
                  this.spriteId = 18;
               } else if (this.frame == 20) {
                  this.spriteId = 17;
               } else if (this.frame == 22) {
                  this.spriteId = 1;
               } else if (this.frame > 22) {
                  this.frame = 0;
                  this.subState = 0;
                  command2 = 0;
               }
               this.frame++;
               return;
            case 19:
               if (this.frame == 0) {
                  this.spriteId = 29;
               } else if (this.frame == 2) {
                  this.spriteId = 30;
               } else if (this.frame == 4) {
                  this.spriteId = 31;
               } else if (this.frame == 6) {
                  this.spriteId = 32;
               } else if (this.frame > 6) {
                  this.frame = 0;
                  this.subState = 3;
                  command2 = 0;
               }
               this.frame++;
               return;
            case 20:
               if (this.frame == 0) {
                  this.spriteId = 29;
               } else if (this.frame == 2) {
                  this.spriteId = 33;
               } else if (this.frame == 4) {
                  this.spriteId = 34;
               } else if (this.frame == 6) {
                  this.spriteId = 33;
               } else if (this.frame > 6) {
                  this.frame = 0;
                  this.subState = 3;
                  command2 = 0;
               }
               this.frame++;
               return;
            case 21:
               command2 = 0;
               if (this.frame < 2) {
                  this.animFrame = 0;
                  if (this.frame == 0) {
                     // Minus binds tighter than the shift, so this is dir*8: +8 when facing 0, -8
                     // when facing 4.
                     this.scrollX += 1 - (this.facing >> 1) << 3;
                     this.coinCount -= 32;
                  }
               } else if (this.frame < 4) {
                  this.animFrame = 1;
                  if (this.frame == 2) {
                     this.scrollX += 1 - (this.facing >> 1) << 3;
                  }
               } else if (this.frame < 6) {
                  if (this.frame == 4) {
                     this.scrollX += 1 - (this.facing >> 1) << 3;
                  }
                  this.animFrame = 2;
               } else if (this.frame < 8) {
                  this.animFrame = 3;
                  this.scrollX += 1 - (this.facing >> 1);
               }
               if (this.frame == 6) {
                  // Rounds startY down to a multiple of 8, then adds 3. Example: 21 becomes 16 + 3
                  // = 19. The arithmetic shift rounds negative values toward minus infinity.
                  this.startY = (this.startY >> 3 << 3) + 3;
                  // Adds 4 when checkFloor returns 0 and nothing when it returns 1.
                  this.coinCount += (this.checkFloor((byte) 0) ^ 1) << 2;
               }
               if (this.frame >= 8 && this.frame < 10) {
                  // animFrame becomes 4 minus the ground check, e.g. 4 when it returns 0 and 3
                  // when it returns 1.
                  this.animFrame = (byte) (4 - this.checkGroundBelow());
                  this.coinCount += 8;
                  this.startY -= 8;
                  if (this.frame > 8) {
                     // Moving startX and scrollX by opposite amounts keeps startX + scrollX, the
                     // world x, unchanged; only the on-screen position shifts, by 9 px times dir.
                     int shift = (1 - (this.facing >> 1)) * 9;
                     this.startX += shift;
                     this.scrollX -= shift;
                  }
               }
               // Row 21 of actionTable must hold at least 5 entries, because animFrame reaches 4
               // in this state.
               this.spriteId = this.actionTable[this.subState][this.animFrame];
               if (this.frame >= 10) {
                  this.animFrame = 4;
                  this.frame = 0;
                  this.subState = 3;
                  if (this.checkGroundBelow() == 0) {
                     this.subState = 0;
                  }
               }
               this.frame++;
               return;
            case 25:
               if (this.frame >= 27) {
                  this.spriteId = 40;
                  this.deathCode = 111;
                  this.frame = 0;
                  this.deathCount++;
               }
               this.updateFrame();
               return;
            case 26:
               if (this.spriteId == 34) {
                  // Over frames 16 to 18, coinCount moves by -10, -2 and then +12, for a net
                  // change of 0.
                  if (this.frame == 16) {
                     this.coinCount -= 10;
                  } else if (this.frame == 17) {
                     this.coinCount -= 2;
                  } else if (this.frame == 18) {
                     this.coinCount += 12;
                  }
               }
               // At the set frame, the NPC's slot 11 is restored to maxHealth and its last slot is
               // cleared before the shared index is released.
               if (Level.currentNpc >= 0 && this.frame == 36) {
                  this.level.enemies[Level.currentNpc][11] = (short) this.level.maxHealth;
                  this.level.enemies[Level.currentNpc][this.level.enemies[Level.currentNpc].length - 1] = 0;
                  this.newlife = 0;
                  Level.currentNpc = -1;
                  this.counter = 0;
               }
               // counter holds the previous tick's spriteId, so the effect lags one tick and is
               // skipped while counter is 0.
               if (this.counter != 0) {
                  TileMap.updateEffect(this.startX + this.scrollX, this.startY + this.coinCount, this.counter, 0, this.facing);
               }
               this.counter = this.spriteId;
               this.updateFrame();
               return;
            case 27:
               if (Level.currentNpc >= 0 && this.frame == 56) {
                  this.level.enemies[Level.currentNpc][11] = (short) this.level.maxHealth;
                  this.level.enemies[Level.currentNpc][this.level.enemies[Level.currentNpc].length - 1] = 0;
                  this.newlife = 0;
                  Level.currentNpc = -1;
                  this.counter = 0;
               }
               if (this.counter != 0) {
                  TileMap.updateEffect(this.startX + this.scrollX, this.startY + this.coinCount, this.counter, 0, this.facing);
               }
               this.counter = this.spriteId;
               this.updateFrame();
               return;
            case 28:
               TileMap.updateEffect(this.startX + this.scrollX, this.startY + this.coinCount, 0, 0, this.facing);
               if (this.frame == 9 && this.subState != 26 && this.subState != 27) {
                  // Picks state 26 or 27 at random. dynamiteCount is decremented but never taken
                  // below 0.
                  this.subState = (short) ((this.level.random.nextInt() & 1) + 26);
                  this.frame = 0;
                  this.animFrame = 0;
                  command2 = 0;
                  if (this.dynamiteCount > 0) {
                     this.dynamiteCount--;
                  }
               }
               this.updateFrame();
               return;
            case 29:
               if (this.bonus == 1 && this.frame == 0) {
                  this.attackTimer = 0;
                  for (int shift = 1; shift < 7; shift++) {
                     // This is dir << shift, checking 2, 4, 8, 16, 32 and 64 px ahead. attackTimer
                     // is reused here as a flag, set to 1 if any of those tiles is below 320.
                     if (this.getTile(1 - (this.facing >> 1) << shift, 26) < 320) {
                        this.attackTimer = 1;
                        break;
                     }
                  }
               }
               // Frames 4 to 7 rise by findPinIndex(-6). Frames 8 to 13 use findPinIndex(8) while
               // there is no floor.
               if (this.frame > 3 && this.frame < 6) {
                  this.startY += this.findPinIndex(-6);
               } else if (this.frame >= 6 && this.frame < 8) {
                  this.startY += this.findPinIndex(-6);
               } else if (this.frame >= 8 && this.frame <= 13 && this.checkFloor((byte) 0) == 0) {
                  this.startY += this.findPinIndex(8);
               }
               // Past frame 13 without floor, state 29 hands over to falling and clears the
               // attackTimer flag.
               if (this.frame >= 14 && this.checkFloor((byte) 0) == 0) {
                  this.subState = -2;
                  this.frame = 0;
                  this.animFrame = 0;
                  this.attackTimer = 0;
                  return;
               }
               // Moves forward 8 px per tick in frames 3 to 11 unless blocked.
               if (this.isWallAt(8) == 0 && !this.isBallFinished() && this.frame >= 3 && this.frame < 12) {
                  this.startX += 1 - (this.facing >> 1) << 3;
               }
               if (this.frame >= 6 && this.frame <= 9 && !this.gameOver) {
                  // With bonus 1 and no low tile found ahead, frames 6 to 9 animate normally.
                  // Otherwise spriteId 27 is held and the state leaves to -2 at frame 9.
                  if (this.bonus == 1 && this.attackTimer == 0) {
                     this.updateFrame();
                     return;
                  }
                  this.spriteId = 27;
                  if (this.frame == 9) {
                     this.subState = -2;
                     this.frame = 0;
                     this.animFrame = 0;
                     this.attackTimer = 0;
                     return;
                  }
                  this.frame++;
                  return;
               }
               this.updateFrame();
               if (this.frame == 12) {
                  this.attackTimer = 0;
               }
               return;
            case 30:
               if (this.frame == 0) {
                  this.spriteId = 1;
               } else if (this.frame == 2) {
                  this.spriteId = 45;
               } else if (this.frame == 4) {
                  this.spriteId = 18;
               } else if (this.frame == 6) {
                  this.spriteId = 17;
               } else if (this.frame > 6) {
                  this.frame = 0;
                  this.subState = 0;
                  command2 = 0;
               }
               this.frame++;
               return;
            case 31:
               if (this.frame == 0) {
                  this.spriteId = 1;
               } else if (this.frame == 2) {
                  this.spriteId = 45;
               } else if (this.frame == 4) {
                  this.spriteId = 18;
               } else if (this.frame == 6) {
                  this.spriteId = 17;
               } else if (this.frame == 8) {
                  this.spriteId = 44;
               } else if (this.frame == 10) {
                  this.spriteId = 14;
               } else if (this.frame == 12) {
                  this.spriteId = 42;
               } else if (this.frame == 14) {
                  this.spriteId = 43;
               } else if (this.frame == 16) {
                  this.spriteId = 1;
               } else if (this.frame > 16) {
                  this.frame = 0;
                  this.subState = 0;
                  command2 = 0;
               }
               this.frame++;
               return;
            case 32:
               if (this.frame == 0) {
                  this.spriteId = 1;
               } else if (this.frame == 2) {
                  this.spriteId = 45;
               } else if (this.frame == 4) {
                  this.spriteId = 18;
               } else if (this.frame == 6) {
                  this.spriteId = 17;
               } else if (this.frame == 8) {
                  this.spriteId = 44;
               } else if (this.frame == 10) {
                  this.spriteId = 14;
               } else if (this.frame == 12) {
                  this.spriteId = 42;
               } else if (this.frame == 14) {
                  this.spriteId = 43;
               } else if (this.frame == 16) {
                  this.spriteId = 16;
               } else if (this.frame == 18) {
                  this.spriteId = 19;
               } else if (this.frame == 20) {
                  this.spriteId = 17;
               } else if (this.frame == 22) {
                  this.spriteId = 1;
               } else if (this.frame > 22) {
                  this.frame = 0;
                  this.subState = 0;
                  command2 = 0;
               }
               this.frame++;
               return;
            case 33:
               {
                  int dir = 1 - (this.facing >> 1);
                  // The frame is advanced first, so the frame < 3 test sees the updated value. The
                  // player is nudged 4 px per tick while no wall is at 4.
                  this.updateFrame();
                  if (this.frame < 3 && this.isWallAt(4) == 0) {
                     this.startX += dir << 2;
                  }
                  return;
               }
            default:
               if (this.subState >= 5 && this.subState <= 8 && this.subState >= 10 && this.subState <= 12 && this.subState >= 17 && this.subState <= 20) {
                  return;
               }
               this.updateFrame();
               return;
         }
      } catch (ArrayIndexOutOfBoundsException e) {
         // fell off the map: keep dropping until below the bottom edge
         this.startY += 8;
         if (this.startY + this.coinCount >= TileMap.height + 48) {
            this.deathCode = 111;
            this.frame = 0;
            this.deathCount++;
         }
      } catch (Exception e) {
      }
   }
}
