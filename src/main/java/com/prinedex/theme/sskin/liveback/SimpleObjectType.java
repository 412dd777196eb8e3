/*
 * Defines a bitmap object type from a simpleObject element. It holds the image, the default
 * position, alpha, angle and scale expressions, and an Actioner with the name, state and triggers.
 * loadScheme fills these from attributes, passes nested trigger and action elements to the
 * Actioner, and hands each nested instance element to a newly created SimpleObjectItem. getView
 * and createView build items from the type and register them with the manager. Those items use the
 * type's expressions wherever they have none of their own.
 */
package com.prinedex.theme.sskin.liveback;

import android.graphics.drawable.BitmapDrawable;

import com.prinedex.theme.sskin.ThemeSource;
import com.prinedex.theme.sskin.action.Actioner;
import com.prinedex.theme.sskin.action.Function;
import com.prinedex.theme.sskin.action.TriggerItem;
import com.prinedex.theme.sskin.liveback2.LivebackDebug;
import com.prinedex.theme.sskin.liveback2.LivebackSchema;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SimpleObjectType extends SkinObject
{
	/**
	 * Default expressions that SimpleObjectItem reads when an instance has none of its own; a null
	 * here means the item falls back to its built-in default.
	 */
	Function leftExpr;
	Function topExpr;
	Function alphaExpr;
	Function scaleExpr;
	Function angleExpr;
		
	/**
	 * Loaded from the src attribute and handed by reference to each item built from this type.
	 */
	BitmapDrawable image;
	String imageName;

	/**
	 * The Actioner has no owner and starts out named after the theme; a name attribute replaces
	 * that name.
	 */
	public SimpleObjectType(ObjectManager manager)
	{
		super(manager);
		this.data = new Actioner(null);
		this.data.setName(manager.getTheme().getName());
	}

	@Override
	public void start() { }
	
	/**
	 * Reads from the current parser position to the end of the simpleObject element. Only
	 * simpleObject is pushed on tagStack, so each nested instance, trigger or action must sit
	 * directly inside it. Its loader must also leave the parser at or past its end tag, or that
	 * end tag would mismatch and fail the load.
	 */
	@Override
	public boolean loadScheme(XmlPullParser xpp, ThemeSource skin)
	{
		ArrayList tagStack = new ArrayList();
		
		try {
			for (int state = xpp.getEventType(); ; xpp.next(), state = xpp.getEventType())
			{	
				String name = null;
				
				name = xpp.getName();
				if (state == XmlPullParser.START_TAG)
				{
					if (name.equals("simpleObject"))
					{
						// All attributes are read on the start tag, so the image and expressions
						// are set before any nested instance builds an item from them.
						int attrCount = xpp.getAttributeCount();
						for (int i=0; i<attrCount; ++i)
						{
							String attrName = xpp.getAttributeName(i);
							String attrValue = xpp.getAttributeValue(i);
							if (attrName.equals("name"))
							{
								data.setName(attrValue);
							}
							else if (attrName.equals("src"))
							{
								// The path is resolved under metainfo/liveback/, and a missing
								// resource fails the load with its name in the message.
								image = (BitmapDrawable)skin.loadDrawable("metainfo/liveback/" + attrValue, true, false);
								if (image == null)
								{
								    return LivebackSchema.logErrorAtLine("resource not found " + attrValue, xpp.getLineNumber());
								}
								
								imageName = attrValue;
								image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
							}
							else if (attrName.equals("left"))
							{
								leftExpr = Function.parseFunction(new StringBuffer(attrValue));
								if (leftExpr == null)
								{
								    return LivebackSchema.logErrorAtLine("function or condition syntax error " + attrValue, xpp.getLineNumber());
								}
							}
							else if (attrName.equals("top"))
							{
								topExpr = Function.parseFunction(new StringBuffer(attrValue));
								if (topExpr == null)
								{
									return LivebackSchema.logErrorAtLine("function or condition syntax error " + attrValue, xpp.getLineNumber());
								}
							}
							else if (attrName.equals("state"))
							{								  
								// Becomes the state of items that have none of their own.
								data.setStateValue(attrValue);
							}
							else if (attrName.equals("alpha"))
							{
								alphaExpr = Function.parseFunction(new StringBuffer(attrValue));
								if (alphaExpr == null)
								{
									return LivebackSchema.logErrorAtLine("function or condition syntax error " + attrValue, xpp.getLineNumber());
								}
							}
							else if (attrName.equals("angle"))
							{
								angleExpr = Function.parseFunction(new StringBuffer(attrValue));
								if (angleExpr == null)
								{
									return LivebackSchema.logErrorAtLine("function or condition syntax error " + attrValue, xpp.getLineNumber());
								}
							}
							else if (attrName.equals("scale"))
							{
								scaleExpr = Function.parseFunction(new StringBuffer(attrValue));
								if (scaleExpr == null)
								{
									return LivebackSchema.logErrorAtLine("function or condition syntax error " + attrValue, xpp.getLineNumber());
								}
							}
							else
							{
								return LivebackSchema.logErrorAtLine("unknown attribute " + attrName, xpp.getLineNumber());
							}
						}
						
						LivebackDebug.debugScheme("[SimpleObjectType.loadScheme]<" + name + ">");
						tagStack.add(name);
					}	
					else if (name.equals("instance"))
					{
						String popTag = (String)tagStack.get(tagStack.size() - 1);
						if (popTag.equals("simpleObject"))
						{
							// getView creates and registers a new item initialised from this type,
							// and that item then parses the instance element's own attributes.
							if (!((SimpleObjectItem)getView()).loadScheme(xpp, skin))
							{
								return false;
							}
						}
						else
						{
							return LivebackSchema.logErrorAtLine("invalid scheme", xpp.getLineNumber());
						}
					}
					else if (TriggerItem.isTriggerType(name))
					{
						String popTag = (String)tagStack.get(tagStack.size() - 1);
						if (popTag.equals("simpleObject"))
						{
							// Triggers and actions go to the type's Actioner, from which each item
							// copies its triggers.
							if (!data.parseXml(xpp, skin))
							{
								return false;
							}
						}
						else
						{
							return LivebackSchema.logErrorAtLine("invalid scheme", xpp.getLineNumber());
						}
					}
					else if (name.equals("action"))
					{
						String popTag = (String)tagStack.get(tagStack.size() - 1);
						if (popTag.equals("simpleObject"))
						{
							if (!data.parseXml(xpp, skin))
							{
								return false;
							}
						}
						else
						{
							return LivebackSchema.logErrorAtLine("invalid scheme", xpp.getLineNumber());
						}
					}
					else
					{
						return LivebackSchema.logErrorAtLine("invalid scheme", xpp.getLineNumber());
					}
				}
				else if (state == XmlPullParser.END_TAG)
				{
					String popTag = (String)tagStack.get(tagStack.size() - 1);
					LivebackDebug.debugScheme("[SimpleObjectType.loadScheme]</" + xpp.getName() + ">");
					if (popTag.equals(xpp.getName()))
					{
						tagStack.remove(tagStack.size()-1);
						// The simpleObject end tag ends parsing, leaving the parser on it.
						if (popTag.equals("simpleObject"))
						{
							break;
						}
					}
					else
					{
						return LivebackSchema.logErrorAtLine("invalid scheme", xpp.getLineNumber());
					}
				}
			}
		}
		catch (XmlPullParserException e)
		{
			e.printStackTrace();
			return LivebackSchema.logError("unknown error");
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return LivebackSchema.logError("unknown error");
		}
			
		tagStack.clear();
		
		return true;
	}
	
	/**
	 * Builds a new item on every call and registers it with the manager when one exists.
	 */
	@Override
	public SkinObjectView getView() {
		LivebackDebug.debugLiveback("[SimpleObjectType.newObjectItem]");

		SimpleObjectItem item = new SimpleObjectItem(this);
		item.initFrom(this);
		
		if (manager != null)
		{
			manager.addDrawable(item, false);
		}
		return item;
	}

	@Override
	public void onResize(int curW, int curH) { }

	@Override
	public void release()
	{
		// Detaches the type's Actioner before the base release runs.
		data.detach();
		super.release();
	}

	/**
	 * Like getView, but places the item at the given point instead of evaluating left and top, and
	 * immediately resumes its Actioner's suspended work.
	 */
	@Override
	public SkinObjectView createView(int cx, int cy) {
		LivebackDebug.debugLiveback("[SimpleObjectType.newObjectItem]x=" + cx + " y=" + cy);

		SimpleObjectItem item = new SimpleObjectItem(this);
		item.initAt(this, cx, cy);
		
		if (manager != null)
		{
			manager.addDrawable(item, false);
		}
		item.resume();
		return item;
	}
}
