/*
 * Describes why a code redemption failed: a required error type plus a possibly empty list of
 * Application entries built from MissingCondition objects. The type is fixed at construction, the
 * list is only filled by the second constructor, and toString renders both for logging.
 */
package com.batch.android;

import com.batch.android.annotation.KeepAnnotation;
import com.batch.android.condition.MissingCondition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Additional information about a code redemption error
 * 
 */
public final @KeepAnnotation class CodeErrorInfo
{
	
	private CodeErrorInfoType type;
	
	private List<Application> missingApplications = new ArrayList<Application>();
		
	public CodeErrorInfo(CodeErrorInfoType pType)
	{
		// Rejecting null here means getType never returns null, and toString always prints a real
		// type.
		if (pType == null)
		{
			throw new NullPointerException("type==null");
		}
		
		this.type = pType;
	}
	
	public CodeErrorInfo(CodeErrorInfoType pType, List<MissingCondition> missingConditions)
	{
		this(pType);
		// A null list is allowed and simply leaves missingApplications empty, so
		// hasMissingApplications returns false.
		if (missingConditions != null)
		{
			for (MissingCondition missingCondition : missingConditions)
			{
				// Each condition passes its scheme, plus a flag that is true only when its kind is
				// SCHEME.
				missingApplications.add(new Application(missingCondition.scheme, missingCondition.kind == MissingCondition.ConditionKind.SCHEME));
			}
		}
	}
	
	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append("Type: "+type);
		if(hasMissingApplications())
		{
			sb.append(" (");
			// Every entry ends with "},", so the comma deleted after the loop is always the last
			// entry's.
			for(Application application : missingApplications)
			{
				sb.append("{");
				if(application.hasScheme())
				{
					sb.append("scheme:"+application.getScheme());	
				}
				
				if(application.hasBundleId())
				{
					if(application.hasScheme())
					{
						sb.append(",");
					}
					sb.append("bundle:"+application.getBundleId());
				}
				
				sb.append("},");
			}
			
			// Remove the trailing comma
			sb.deleteCharAt(sb.length()-1);
			sb.append(")");
		}
		
		return sb.toString();
	}
	
	/**
	 * @return Type of the error
	 */
	public CodeErrorInfoType getType() {
		return type;
	}
	
	/**
	 * @return true if there are missing application ids or schemes
	 */
	public boolean hasMissingApplications()
	{
		return !missingApplications.isEmpty();
	}
	
	/**
	 * @return the unmodifiable list of missing {@link Application}s
	 */
	public List<Application> getMissingApplications() {
		// This is a read-only view, so callers cannot add or remove entries.
		return Collections.unmodifiableList(missingApplications);
	}
}
