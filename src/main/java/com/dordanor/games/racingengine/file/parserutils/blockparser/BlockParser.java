/*
 * Parses a whitespace-separated text of nested blocks into a Block tree. A line ending in "{"
 * opens a child named by its first token, a line starting with "}" closes it, and other lines
 * inside a block become properties. The single shared instance reuses one TokenBuffer and
 * currentLine across calls, so parse calls must not overlap.
 */
package com.dordanor.games.racingengine.file.parserutils.blockparser;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;

public final class BlockParser {
  private static BlockParser instance;

  private	TokenBuffer tokens = new TokenBuffer();
  private String currentLine;

  public static BlockParser getInstance() {
    if (instance == null)
      instance = new BlockParser();
    return instance;
  }

  private BlockParser() {
  }

 
  
  /**
   * Reads lines until a "}" line or the end of input, recursing for nested blocks. Returning
   * leaves the reader just past the closing line, so the caller goes on with its own block.
   */
  private void	parseBlock(BufferedReader pReader, Block pCurrentBlock) throws IOException {
    	  
    while ((currentLine = pReader.readLine()) != null) {
      if (splitLine(currentLine, "\\s+", tokens)) {
        int lNum = tokens.count;
        String FirstToken = tokens.parts[0];

      	if(	FirstToken .equals("}")) {
      		break;
      	}
      	
      	if	(FirstToken.startsWith("//"))
      		continue;

      	// A single-token line other than "}" has no value, so it is logged and dropped.
      	if(lNum < 2) {
          Log.e("RacingEngine", "ERR format: " + Arrays.toString(tokens.parts));
        
      		continue;
        }
        
        String sEndOfBlock = tokens.getLast();
        if(sEndOfBlock.equals("{")) {
           	Block child;
          	if(lNum > 2) {
          		child = new Block(FirstToken, tokens.parts[1]);
          	} else {
          		child = new Block(FirstToken,  "");
          	}
          	
          	// The recursion overwrites tokens, so the name and argument must be copied into child
          	// before this call.
          	parseBlock(pReader, child);
          	pCurrentBlock.addChild(child);
        } else {
        	// For example, "color 1 0 0" gives key "color" and value "1 0 0".
        	Property tProp = new Property(FirstToken, tokens.joinTail());
          pCurrentBlock.properties.add(tProp);
        }
      } 
    }
  }

  
  /**
   * Splits pLine into pDestination and returns true only when it holds usable tokens. A false
   * result means parts and count still hold the previous line.
   */
  private static boolean splitLine(String pLine, String pSeparator, TokenBuffer pDestination) {
    
  	if(pLine.startsWith(	"//"))
  		return false;
  	
  	String[] javaStrings = pLine.split(pSeparator);
    int numTokens = javaStrings.length;
    
    // A whitespace-only line splits to zero tokens and an empty line to one empty token. A second
    // token starting with "//" marks an indented comment, but it also drops a whole line like "key
    // //note".
    if ((numTokens == 0) || ((numTokens == 1) && (javaStrings[0].length() == 0))
        || ((numTokens > 1) && (javaStrings[1].startsWith("//")))) {
      return false;
    } else {
      // parts grows to hold a line of more than 10 tokens.
      if (numTokens > pDestination.parts.length)
        pDestination.parts = new String[numTokens];
      //remove unneded tokens
      if (javaStrings[0].length() == 0) {
        // Leading whitespace produces an empty first element, which is skipped, e.g. "  wheel
        // front {" gives wheel, front, { with count 3.
        System.arraycopy(javaStrings, 1, pDestination.parts, 0, numTokens - 1);
        pDestination.count = numTokens - 1;
      } else {
        System.arraycopy(javaStrings, 0, pDestination.parts, 0, numTokens);
        pDestination.count = numTokens;
      }
      
      return true;
    }
  }

  /**
   * At top level, only lines ending in "{" with at least two tokens start blocks. Properties and
   * stray "}" lines there are ignored, and the root is named "root" with argument "root".
   */
  public final Block parse(InputStream pInputStream) throws IOException {
    BufferedReader reader = new BufferedReader(new InputStreamReader(pInputStream));
    Block		root;

		root = new Block("root", "root");

    while ((currentLine = reader.readLine()) != null) {
      if (splitLine(currentLine, "\\s+", tokens)) {
        int lNum = tokens.count;        
        String FirstToken = tokens.parts[0];

      	if(lNum < 2) {
      		continue;
        }

        String sEndOfBlock = tokens.getLast();

        if(sEndOfBlock.equals("{")) {
           	Block child;
          	// With three or more tokens the second becomes the argument, e.g. "car sport {" gives
          	// argument "sport". With only "car {" the argument is empty.
          	if(lNum > 2) {
          		child = new Block(FirstToken, tokens.parts[1]);
          	} else {
          		child = new Block(FirstToken,  "");
          	}
          	
            parseBlock(reader, child);
            root.addChild(child);          
        } 
      } 
    }
    return root;
  }

  
  private final class TokenBuffer {
    public int count;
    /**
     * Starts with 10 slots and grows in splitLine. Slots at or past count may still hold tokens
     * from earlier lines.
     */
    public String[] parts = new String[10];

    /**
     * Joins tokens 1 to count-1 with single spaces, so runs of whitespace in the source collapse
     * to one. With exactly two tokens it returns parts[1] directly.
     */
    public final String joinTail() {
      if(count - 1 > 1)	{
      	StringBuffer endLine = new StringBuffer();
      	
        for(int i = 1; i < count; i++) {
        	endLine.append(parts[i]);
        	
        	if(i < count - 1)
        		endLine.append(" ");
        	}
      	
      	return endLine.toString();
      } else
      	return parts[1];
    }
    

    /**
     * count is at least 1 whenever splitLine returned true, so the index is never negative.
     */
    public final String getLast() {
      return parts[count - 1];
    }
    
  }
}
