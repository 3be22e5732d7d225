/*
 * Serializable holder for one image payload and its metadata: the raw bytes, the part index and
 * part count, a content id, annotations together with the annotation types allowed, a compressed
 * flag, the primary file name, a URL and a MIME type. Each field starts as null, zero or false and
 * is changed through its public setter. Getters return the stored reference as it is, so arrays
 * passed in or handed out are shared with the caller.
 */
package com.tallalin.vbr.viewer;

import com.tallalin.vbr.client.Annotation;

import java.io.Serializable;
import java.net.URL;

public class ViewerImage implements Serializable
{
	/**
	 * A fixed serialization id keeps already serialized instances readable while the field layout
	 * stays compatible. Change it only when the serialized form is meant to break.
	 */
	static final long serialVersionUID = -4988387656323828911L;


	protected byte[] _imageData = null;
	protected int _partNumber = 0;
	protected int _partCount = 0;
	protected String _contentID = null;
	protected Annotation[] _annotations = null;
	protected int[] _supportedAnnotationTypes = null;
	protected boolean _isCompressed = false;
	protected String _primaryFileName = null;
	protected URL _imageURL = null;
	protected String _mimeType = null;
	
	
	public ViewerImage()
	{

	}

	public void	setAnnotations(Annotation[] annotations)
	{
		this._annotations = annotations;
	}

	public Annotation[]  getAnnotations()
	{
		return this._annotations;
	}

	public void	setSupportedAnnotationTypes(int[] annotationTypes)
	{
		this._supportedAnnotationTypes = annotationTypes;
	}

	public int[]  getSupportedAnnotationTypes()
	{
		return this._supportedAnnotationTypes;
	}

	/**
	 * Returns true only when a type list has been set and it is not empty. For example, null and
	 * new int[0] both give false, while {1} gives true.
	 */
	public boolean	getSupportsAnnotations()
	{
		if (_supportedAnnotationTypes == null)
			return false;
		else if (_supportedAnnotationTypes.length == 0)
			return false;
		else 
			return true;
	}

	public void	setImageData(byte[] imageData)
	{
		this._imageData = imageData;
	}

	public byte[]  getImageData()
	{
		return this._imageData;
	}

	public void	setPartNumber(int partNumber)
	{
		this._partNumber = partNumber;
	}

	public int	getPartNumber()
	{
		return this._partNumber;
	}

	public void	setPartCount(int partCount)
	{
		this._partCount = partCount;
	}

	public int	getPartCount()
	{
		return this._partCount;
	}

	public void	setContentID(String id)
	{
		this._contentID = id;
	}

	public String getContentID()
	{
		return this._contentID;
	}

	public void 	setIsCompressed(boolean compressed)
	{
		this._isCompressed = compressed;
	}

	public boolean	getIsCompressed()
	{
		return this._isCompressed;
	}

	public void setPrimaryFileName(String fileName)
	{
		this._primaryFileName = fileName;
	}

	public String getPrimaryFileName()
	{
		return this._primaryFileName;
	}

	public void setImageURL(URL imageURL)
	{
		this._imageURL = imageURL;
	}

	public URL getImageURL()
	{
		return this._imageURL;
	}
	
	public void setMimeType(String mimeType)
	{
		this._mimeType = mimeType;
	}

	public String getMimeType()
	{
		return this._mimeType;
	}
	
}
