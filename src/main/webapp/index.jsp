<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head>
    <meta charset="UTF-8">
    <title>Item analysis</title>
</head>
<body>
<h1>Item analysis</h1>

<h2>Enter data</h2>
<form action="FormGenerator" method="post">
    <input type="hidden" name="lang" value="en">
    <label>Questions <input type="number" name="questions"></label>
    <label>Students <input type="number" name="students"></label>
    <input type="submit" value="Create form">
</form>

<h2>Upload a file</h2>
<form action="FileDataReader" method="post" enctype="multipart/form-data">
    <input type="hidden" name="lang" value="en">
    <label>File (.xlsx, .xls, .csv, .tsv) <input type="file" name="file"></label>
    <label>Sheet <input type="number" name="sheet" min="1" value="1"></label>
    <label>CSV separator
        <select name="formatCsv">
            <option value=",">,</option>
            <option value=";">;</option>
            <option value="tab">tab</option>
        </select>
    </label>
    <input type="submit" value="Analyse">
</form>
</body>
</html>
