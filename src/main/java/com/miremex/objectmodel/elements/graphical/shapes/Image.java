/*
 * Model element for an image shape with 3D placement. It holds an ordered list of resource
 * references, an image-index code expression, and a z coordinate paired with a z code string. Each
 * setter fires a property change named after the matching @Property label, passing old and new
 * values. The list-editing methods change the same list in place and fire "Images" with only the
 * property name. File names are derived from the references on demand, and absolute paths are
 * resolved against the owning model.
 */
package com.miremex.objectmodel.elements.graphical.shapes;

import com.miremex.engine.presentation.ShapeImage;
import com.miremex.objectmodel.elements.references.ResourceReference;
import com.miremex.objectmodel.elements.resources.Resource;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Reference;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.ui.ModelElementType;
import com.miremex.util.EngineClasses;
import com.miremex.util.FileUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.jface.viewers.IStructuredSelection;

@EngineClasses({ShapeImage.class})
@Name(typeName = ModelElementType.IMAGE)
public class Image extends AbstractImage implements IShape3D
{
	// Ordered references whose positions are what the index-based add, set, remove and move
	// methods address; both constructors start it as an empty list.
	@Clone
	@Reference(referenceClasses = {Resource.class}, listOfReferences = true)
	@Property("Images")
	private List<ResourceReference> imageResourceRefs;
	@CodeField
	@Clone
	@Property("Image Index Code")
	@TopAdjacent("Shape Draw Mode")
	@Widget(WidgetType.CODE_EDITOR)
	@Section(SectionName.ADVANCED_SECTION)
	@Label(LabelsRepo.IMAGE_INDEX)
	private String imageIndexExpression;

	@CodeField
	@Clone
	@Property("z Code")
	private String zCode;

	@Clone
	@Property("z")
	@TopAdjacent("y")
	@Widget(value = WidgetType.TEXT_EDITOR_DUAL_DOUBLE, dualWith = "z Code")
	@Section(SectionName.POSITION_AND_SIZE_SECTION)
	@Label(LabelsRepo.Z)
	private double z;
	
	// Code strings start empty and the list starts empty, so getters and list edits work before
	// anything is assigned.
	public Image(String name)
	{
		super(name);
		imageResourceRefs = new ArrayList<>();
		imageIndexExpression = "";
		zCode = "";
	}
	
	// Same defaults as the named constructor; naming is left to the superclass's no-argument
	// constructor.
	public Image()
	{
		imageResourceRefs = new ArrayList<>();
		imageIndexExpression = "";
		zCode = "";
	}
	
	public List<ResourceReference> getImageResourceRefs()
	{
		return imageResourceRefs;
	}
	// The given list is stored as is, not copied, so later changes the caller makes to it also
	// change this shape.
	public void setImageResourceRefs(List<ResourceReference> imageResourceRefs)
	{
		List<ResourceReference> oldValue = this.imageResourceRefs;
		this.imageResourceRefs = imageResourceRefs;
		this.firePropertyChange("Images", oldValue, imageResourceRefs);
	}

	public void addImageResourceRef(ResourceReference resourceReference)
	{
		this.imageResourceRefs.add(resourceReference);
		this.firePropertyChange("Images");
	}
	public void addImageResourceRef(int index, ResourceReference resourceReference)
	{
		this.imageResourceRefs.add(index, resourceReference);
		this.firePropertyChange("Images");
	}
	// An out-of-range index throws from the list before any event is fired.
	public void setImageResourceRef(int index, ResourceReference resourceReference)
	{
		this.imageResourceRefs.set(index, resourceReference);
		this.firePropertyChange("Images");
	}

	// Fires the event even when the reference was not in the list.
	public void removeImageResourceRef(ResourceReference resourceReference)
	{
		this.imageResourceRefs.remove(resourceReference);
		this.firePropertyChange("Images");
	}
	// Unlike the other index methods, this one checks the range itself and throws
	// IllegalArgumentException; for example, with 3 references, index 3 is rejected.
	public ResourceReference removeImageResourceRef(int imageIndex)
	{		
		if (imageIndex >= 0 && imageIndex < this.imageResourceRefs.size())
		{
			ResourceReference resourceReference = this.imageResourceRefs.remove(imageIndex);
			this.firePropertyChange("Images");
			return resourceReference;
		}
		else
		{
			throw new IllegalArgumentException("Invalid image index");
		}
	}
	public void moveImageResourceRef(int sourceIndex, int targetIndex)
	{
		// Equal or out-of-range indices leave the list unchanged and fire no event.
		boolean needFirePropertyChangeEvent = sourceIndex != targetIndex && sourceIndex >= 0 && sourceIndex < this.imageResourceRefs.size() && targetIndex >= 0 && targetIndex < this.imageResourceRefs.size();
		if (needFirePropertyChangeEvent)
		{
			// Removing first and then inserting at targetIndex in the shortened list: with
			// [A,B,C], moving 0 to 2 gives [B,C,A].
			ResourceReference resourceReference = this.imageResourceRefs.remove(sourceIndex);
			this.imageResourceRefs.add(targetIndex, resourceReference);
		}		
		if (needFirePropertyChangeEvent)
			this.firePropertyChange("Images");		
	}

	// Returns a fresh list in reference order, so callers can modify it without touching the
	// references.
	public List<String> getImageFileNames()
	{
		List<String> files = new ArrayList<>();
		files.addAll(imageResourceRefs.stream().map(rr -> rr.getFileName()).collect(Collectors.toList()));
		return files;
	}
	public List<String> getAbsoluteImageFiles()
	{
		List<String> files = new ArrayList<>();
		// Each file name is resolved through FileUtils against the owning model, in the same order
		// as the references.
		files.addAll(imageResourceRefs.stream().map(rr -> rr.getFileName()).map(fileName -> FileUtils.makeAbsoluteFileName(fileName, getModel())).collect(Collectors.toList()));
		return files;
	}
	
	@Override
	public void recreateJavaResources() {}

	// True only when every selected element is an Image with at least one image file; it stops at
	// the first element that fails, and an empty selection yields true.
	public static boolean isOriginalSizeApplied(IStructuredSelection selection)
	{
		boolean b = true;
		
		List<Object> selectionList = selection.toList();
		for(Object element : selectionList)
		{
			if (!(element instanceof Image))
			{
				b = false;
				break;
			}
			
			Image image = (Image) element;
			if(image.getAbsoluteImageFiles().size() == 0)
			{
				b = false;
				break;
			}
		}
		
		return b;
	}
	
	@Override
	public String getZCode() 
	{
		// Stored code is kept in input-formatted form and converted through formatOutputCode on
		// each read.
		return formatOutputCode(this.zCode);
	}
	@Override
	public void setZCode(String zCode) 
	{
		String oldValue = this.zCode;
		this.zCode = formatInputCode(zCode);
		// The event carries the formatted stored values, not the raw argument.
		this.firePropertyChange("z Code", oldValue, this.zCode);
	}

	@Override
	public double getZ() 
	{
		return z;
	}
	@Override
	public void setZ(double z) 
	{
		double oldValue = this.z;
		this.z = z;
		this.firePropertyChange("z", oldValue, z);
	}
	
	@Override
	public String getEngineShapeClassName()
	{
		// Matches the simple name of ShapeImage, the class listed in @EngineClasses.
		return "ShapeImage";
	}
	
	public String getImageIndexExpression()
	{
		return formatOutputCode(this.imageIndexExpression);
	}
	public void setImageIndexExpression(String imageIndexExpression)
	{
		String oldValue = this.imageIndexExpression;
		this.imageIndexExpression = formatInputCode(imageIndexExpression);
		this.firePropertyChange("Image Index Code", oldValue, this.imageIndexExpression);
	}
}
