/*
 * One node of the tree that BlockParser builds: a name, an optional argument, and its properties
 * and child blocks, each kept in file order.
 */
package com.dordanor.games.racingengine.file.parserutils.blockparser;

import java.util.ArrayList;

public final class Block {
  public String				name;
  public String				argument;
  
  public ArrayList<Property>	properties	= new ArrayList<Property>();
  public ArrayList<Block>		children	= new ArrayList<Block>();

  public Block(String pName, String pBlockArgument) {
    name = pName;
    argument = pBlockArgument;
  }

  public final void addChild(Block node) {
    children.add(node);
  }
}
